/*
 * Paints two icons as one: the base at the given origin and an optional overlay three pixels to
 * its right, centered vertically against the base. The width and height it reports match that
 * layout, so components reserve the right space for both.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class CompositeIcon implements Icon
{
    private final Icon baseIcon;
    private final Icon overlayIcon;

    CompositeIcon(final Icon base, final Icon overlay)
    {
        baseIcon = base;
        overlayIcon = overlay;
    }

    @Override
    public void paintIcon(Component component, Graphics g, int x, int y)
    {
        baseIcon.paintIcon(component, g, x, y);

        if (overlayIcon != null)
        {
            // center the overlay vertically next to the base icon
            y += (baseIcon.getIconHeight() - overlayIcon.getIconHeight()) / 2;
            // The x offset is the base width plus the same 3-pixel gap counted in getIconWidth.
            // Example: a 16-high base and an 8-high overlay shift y down by 4.
            overlayIcon.paintIcon(component, g, x + baseIcon.getIconWidth() + 3, y);
        }
    }

    @Override
    public int getIconWidth()
    {
        // Example: a 16-wide base and a 10-wide overlay give 16 + 3 + 10 = 29.
        return (overlayIcon == null) ? baseIcon.getIconWidth() : baseIcon.getIconWidth() + 3 + overlayIcon.getIconWidth();
    }

    @Override
    public int getIconHeight()
    {
        return (overlayIcon == null) ? baseIcon.getIconHeight() : Math.max(baseIcon.getIconHeight(), overlayIcon.getIconHeight());
    }
}
