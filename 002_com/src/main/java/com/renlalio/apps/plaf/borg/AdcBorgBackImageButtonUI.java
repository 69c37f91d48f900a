package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.BackImageButton;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Java Platform GUI delegate for Apps {@link com.renlalio.apps.ui.BackImageButton}
 * objects.
 */
public class AdcBorgBackImageButtonUI extends MetalButtonUI {
    /**
     * These scratch rectangles are static, so every button using this delegate shares the same
     * three instances.
     */
    private static Rectangle scratchBoundsA = new Rectangle();
    private static Rectangle scratchBoundsB = new Rectangle();
    private static Rectangle scratchBoundsC = new Rectangle();

    /**
     * Returns the Metal Look and Feel UI component.
     *
     * @param a
     *     the Swing instance.
     *
     * @return
     *     a Metal UI component.
     */
    public static ComponentUI createUI(final JComponent a) {
        return new AdcBorgBackImageButtonUI();
    }

    /**
     * UI component prefix.
     *
     * @return
     *     the UI property prefix.
     */
    @Override
    protected String getPropertyPrefix() {
        // Button defaults read by the Metal/Basic install step are looked up under keys starting
        // with this prefix, such as "BackImage.background".
        return "BackImage.";
    }

    /**
     * Renders the background image only used for painting.
     *
     * @param g
     *     {@link Graphics} object used for painting.
     * @param a
     *     {@link JComponent} being rendered.
     * @param invalidateRegion
     *     {@link Rectangle} area to be repainted.
     */
    @Override
    public void paintIcon(Graphics g, final JComponent a, final Rectangle invalidateRegion) {
        // The component must be a BackImageButton; any other button type fails the cast below.
        AbstractButton button = (AbstractButton) a;

        // A non-opaque button gets neither the parent fill nor the back image.
        if (a.isOpaque()) {
            // The parent color is filled first so transparent areas of the image show the
            // container behind, not stale pixels.
            Container parent = a.getParent();
            Dimension dim = a.getSize();

            if (parent != null) {
                g.setColor(parent.getBackground());
                g.fillRect(0, 0, dim.width, dim.height);
            }

            ((BackImageButton) button).getBackImage().paintIcon(a, g, 0, 0);
        }
    }
}
