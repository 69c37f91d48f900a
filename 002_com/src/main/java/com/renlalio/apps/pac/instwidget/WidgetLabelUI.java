package com.renlalio.apps.pac.instwidget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

/**
 * This is the UI delegate for widget labels.  When painting, the font
 * is reduced until the label text fits the available label width.
 */
class WidgetLabelUI extends BasicLabelUI {


    /**
     * One shared delegate serves every widget label, so it must keep no per-label state.
     */
    private static WidgetLabelUI instance = new WidgetLabelUI();


    /**
     * Returns the single shared instance of this label user interface.
     *
     * @return only instance of the label user interface
     */
    static WidgetLabelUI getInstance() {
        return instance;
    }


    /**
     * Method invoked internally to retrieve the font metrics for the
     * passed component, using the graphics context of the component or
     * of the nearest ancestor that has one.
     *
     * @param c the component whose font metrics are returned
     *
     * @return an instance of {@link FontMetrics} for the component font,
     *         taken from the component itself when no graphics context is
     *         available, or null when it has no font
     */
    private FontMetrics fontMetricsOf(Component c) {

        // Get the font.
        Font f = c.getFont();

        FontMetrics m = f == null ? null : c.getFontMetrics(f);

        // Finds the font metrics corresponding to the font.
        while (c != null) {

            // Get the graphics context for this component.
            Graphics g = c.getGraphics();
            // A component with no graphics context yet passes the search to its parent, stopping
            // at the first ancestor that has one; if none has one, the component's own metrics are used.
            if (g != null)
                return g.getFontMetrics(f);

            // Check the next component in the hierarchy.
            c = c.getParent();
        }

        // No graphics context available; use the component's own metrics.
        return m;
    }


    @Override public Dimension getPreferredSize(JComponent c) {

        // Perform initial setup steps.
        JLabel label = (JLabel) c;
        String text = label.getText();

        // Retrive font metrics.
        FontMetrics m = fontMetricsOf(label);

        // Retrieve the insets and add the resulting sizes to the label size.
        Insets insets = label.getInsets(null);
        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;

        // Compute the bounds and resulting label sizes.
        Rectangle paintViewR = new Rectangle(dx, dy, 32767, 32767);
        Rectangle paintIconR = new Rectangle();
        Rectangle paintTextR = new Rectangle();
        layoutCL(label, m, text, null,
                         paintViewR, paintIconR, paintTextR);
        int labelHeight = paintTextR.height;
        // One extra pixel is added to the width; for example, text 40 wide with insets of 2 and 2
        // gives a preferred width of 45.
        int labelWidth = paintTextR.width;

        // Compute and return the resulting label dimensions.
        return new Dimension(labelWidth + dx + 1, labelHeight + dy);
    }


    /**
     * Returns -1 for negative sizes, missing or empty text, or no font, which is the usual Swing
     * value for no baseline.
     */
    @Override public int getBaseline(JComponent c, int w, int h) {

        // Perform initial setup steps.
        JLabel label = (JLabel) c;
        String text = label.getText();

        // Check the input values for valid input.
        if (w < 0 || h < 0 || text == null || text.isEmpty() ||
                                label.getFont() == null)
            return -1;

        // Retrive font metrics.
        FontMetrics m = fontMetricsOf(label);

        // Compute the baseline of the label.
        int baseline = -1;
        Rectangle paintIconR = new Rectangle();
        Rectangle paintViewR = new Rectangle();
        Rectangle paintTextR = new Rectangle();
        Insets insets = label.getInsets(null);
        paintViewR.x = insets.left;
        paintViewR.y = insets.top;
        paintViewR.width = w;
        paintViewR.height = h;

        // Layout the text and icon.
        layoutCL(label, m, label.getText(), null, paintViewR, paintIconR,
                                                             paintTextR);
        // For HTML text the baseline comes from the rendered view; otherwise it is the font
        // ascent, measured from the top of the laid-out text.
        View v = (View) label.getClientProperty(BasicHTML.propertyKey);

        // Compute the baseline using the view, if any.
        if (v != null)
            baseline = BasicHTML.getHTMLBaseline(v, paintTextR.width,
                                                    paintTextR.height);

        // Use the font ascent as the baseline.
        else
            baseline = m.getAscent();

        // Return the baseline or offset to the baseline.
        return baseline < 0? baseline : paintTextR.y + baseline;
    }


    @Override public void paint(Graphics g, JComponent c) {

        // Cast to a 2-D graphics context for possible use later.
        Graphics2D g2d = (Graphics2D) g;

        // Perform initial setup steps.
        JLabel label = (JLabel) c;
        String text = label.getText();

        // If no text, then do no further processing.
        if (text == null)
            return;

        // Get the font metrics.
        FontMetrics metrics = fontMetricsOf(label);

        // Adjust the font to fit the available space.
        Font font = g2d.getFont();
        // The target width is the label width inside its insets, and fitFont shrinks the
        // graphics font until the text is no wider than that.
        Insets avail = label.getInsets();
        float fontWidth = Math.max(0, label.getWidth() - avail.left - avail.right);
        g2d.setFont(fitFont(g2d, font, fontWidth, text));
        metrics = g2d.getFontMetrics();

        // Compute the label render region.
        Rectangle paintIconR = new Rectangle();
        Rectangle paintViewR = new Rectangle();
        Rectangle paintTextR = new Rectangle();
        Insets insets = label.getInsets(null);
        paintViewR.x = insets.left;
        paintViewR.y = insets.top;
        // The view is the label area inside the insets; layoutCL shortens any text that still
        // overflows it.
        paintViewR.width = label.getWidth() - insets.left - insets.right;
        paintViewR.height = label.getHeight() - insets.top - insets.bottom;

        // Adjust the text to fit the available space.
        String clippedText =
            layoutCL(label, metrics, label.getText(), null, paintViewR,
                                                            paintIconR,
                                                            paintTextR);

        View v = (View) label.getClientProperty(BasicHTML.propertyKey);
        if (v != null)
            v.paint(g2d, paintTextR);

        // Draw the plain text.
        else
            g2d.drawString(clippedText, paintTextR.x,
                           paintTextR.y + metrics.getAscent());
        // Restores the caller's font, since later painting uses the same graphics context.
        g2d.setFont(font);
    }


    /**
     * Method used to fit a label to the available space.  The label text is
     * fit by reducing the size of the font used to render the text.  The
     * process is carried out by determining the width of the text rendered
     * with the current font and then reducing the font size until the text
     * width fits within the available space.
     *
     * @param  g2d   a two-dimensional graphics context used to measure
     *               the text
     * @param  font  the initial font to try
     * @param  width the target label width to fit
     * @param  text  the text to fit
     *
     * @return a font whose rendering of the text fits the given width
     */
    private Font fitFont(Graphics2D g2d, Font font, float width, String text) {

        // Compute the string width, assuming no clipping.
        FontMetrics metrics = g2d.getFontMetrics(font);
        float textwidth = metrics.stringWidth(text);

        // If the string is too large, then reduce the font size and recurse.
        if (textwidth > width) {
            // Scaling by width over textwidth aims at an exact fit; for example, a 12-point font
            // that gives text 120 wide against a width of 100 becomes 10 points. The recursion
            // repeats the check because measured width does not always scale exactly with font
            // size.
            font = font.deriveFont(font.getSize2D() * width / textwidth);
            return fitFont(g2d, font, width, text);
        }

        // Return the current font
        return font;
    }
}
