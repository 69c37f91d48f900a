/*
 * Provides a Swing border that draws corner markers around line gadgets. Its insets are a uniform
 * thickness on all four sides. The marker colour is chosen again on every paint from the
 * highlighted flag, green when set and blue otherwise, which overrides the colour passed to the
 * constructor. Components that are not LineGadget instances, or graphics contexts that are not
 * Graphics2D, get no markers.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.border.AbstractBorder;

public class CornerMarkerBorder extends AbstractBorder {

    private Color borderColor;
    private int borderThickness;
    private boolean highlighted;

    private ImageIcon lockedIcon = new ImageIcon(ResourceLoader.loadImageResource(
            "apps/images/locked_desktop.png"));

    public CornerMarkerBorder(Color color, int thickness) {
        highlighted = false;
        borderColor = color;
        borderThickness = thickness;
    }

    public CornerMarkerBorder() {
        borderColor = Color.BLUE;
        borderThickness = 0;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height) {
        super.paintBorder(c, g, x, y, width, height);
        int markerLength = 10;

        if (highlighted) {
            // The colour field is overwritten here on each paint, so a constructor colour never
            // reaches the drawn markers.
            borderColor = Color.GREEN;
        } else {
            borderColor = Color.BLUE;
        }

        if (g instanceof Graphics2D) {
            Graphics2D ng = (Graphics2D) g;
            ng.setColor(borderColor);
            ng.setStroke(new BasicStroke(4));
            // has to vertically offset marker gadget anchors so ends remain visible
            if (c instanceof LineGadget) {
                final int topMarkerOffset = -5;
                // The left vertical marker runs from y-5 to y+5, and the horizontal marker at y+5
                // runs to x+10, so the two meet in an L at the left end.
                ng.draw(new Line2D.Double(x + 0.0, y + 0.0 + topMarkerOffset, x + 0.0, y + markerLength + topMarkerOffset));
                ng.draw(new Line2D.Double(x + 0.0, y + 5.0, x + markerLength, y + 5.0));
                // The right-hand marker mirrors the left one at width-1, and its horizontal part
                // runs from width back to width-10.
                ng.draw(new Line2D.Double(width - 1.0, y + 0.0 + topMarkerOffset, width - 1.0, y + markerLength + topMarkerOffset));
                ng.draw(new Line2D.Double(width - 0.0, y + 5.0, width - markerLength, y + 5.0));
            }
        }

    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Delegates with a fresh Insets object, so every side equals borderThickness; the default
        // constructor gives 0.
        return getBorderInsets(c, new Insets(borderThickness, borderThickness, borderThickness, borderThickness));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // The passed object is overwritten and returned, so callers may reuse one Insets instance.
        insets.top = insets.bottom = insets.right = insets.left = borderThickness;
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

}
