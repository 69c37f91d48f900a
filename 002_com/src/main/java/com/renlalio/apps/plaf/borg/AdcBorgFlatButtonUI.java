package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.ColorPalette;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Java Platform GUI delegate for Apps flat buttons.  The button fills a
 * rounded background and outlines its content when focused.
 */
public class AdcBorgFlatButtonUI extends MetalButtonUI {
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
        // A new delegate is returned for each component.
        return new AdcBorgFlatButtonUI();
    }

    /**
     * UI component prefix.
     *
     * @return
     *     the UI property prefix.
     */
    @Override
    protected String getPropertyPrefix() {
        // Defaults are looked up under keys starting with "FlatButton.".
        return "FlatButton.";
    }

    /**
     * Overrides the parent class to render UI.
     *
     * @param g
     *     {@link Graphics} object used for painting.
     * @param a
     *     {@link JComponent} being rendered.
     */
    @Override
    public void paint(Graphics g, JComponent a) {
        if (a.isOpaque()) {
            Container parent = a.getParent();
            Dimension dim = a.getSize();

            if (parent != null) {
                // The parent color clears the corners left outside the rounded fill.
                g.setColor(parent.getBackground());
                g.fillRect(0, 0, dim.width, dim.height);
            }

            Color topColor = a.getBackground();

            // surround the button
            Graphics2D g2d = (Graphics2D) g;
            final Paint refPaint = g2d.getPaint();

            g2d.setColor(topColor);
            // This is a flat rounded fill with no gradient, inset 2px, with 8px arcs.
            g.fillRoundRect(2, 2, dim.width - 4, dim.height - 4, 8, 8);

            // restore original paint
            g2d.setPaint(refPaint);
        }

        super.paint(g, a);
    }

    /**
     * Paints text.
     *
     * @param g
     *     <code>Graphics</code> context.
     * @param a
     *     a {@link JComponent} Swing instance.
     * @param textRect
     *     {@link Rectangle} region of text.
     * @param text
     *     text as a {@link String}.
     */
    @Override
    protected void paintText(Graphics g, JComponent a, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) a;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();

        // Selected or pressed text is bold in a fixed light color, with the baseline from the
        // plain font's ascent.
        if (model.isSelected() || model.isPressed()) {
            Font obj = g.getFont();
            Font selFont = obj.deriveFont(Font.BOLD);

            g.setFont(selFont);
            g.setColor(ColorPalette.Rgb_230_230_230);
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x,
                    textRect.y + fm.getAscent());

            g.setFont(obj);
        } else {
            if (model.isEnabled()) {
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x,
                        textRect.y + fm.getAscent());
            } else {
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x,
                        textRect.y + fm.getAscent());
            }
        }
    }

    /**
     * Paints focus.
     *
     * @param g
     *     <code>Graphics</code> context.
     * @param b
     *     {@link AbstractButton} Swing instance.
     * @param viewRect
     *     focus {@link Rectangle} region.
     * @param textRect
     *     text {@link Rectangle} region.
     * @param iconRect
     *     icon {@link Rectangle} region.
     */
    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        Rectangle focusRect = new Rectangle();
        String text = b.getText();
        boolean isIcon = (b.getIcon() != null);

        if (text == null || text.equals("")) {
            if (isIcon) {
                focusRect.setBounds(iconRect);
            }
        } else if (!isIcon) {
            focusRect.setBounds(textRect);
        } else {
            focusRect.setBounds(iconRect.union(textRect));
        }

        g.setColor(getFocusColor());
        // The outline extends 2px left but keeps the original right edge. For textRect
        // (10,5,40,12) it is drawn at (8,4,42,13).
        g.drawRoundRect((focusRect.x - 2), (focusRect.y - 1), (focusRect.width + 2),
                (focusRect.height + 1), 8, 8);
    }

    /**
     * This method, paints the background of a button when the
     * button is in the pressed state.
     *
     * @param g
     *     <code>Graphics</code> context.
     * @param b
     *     <code>AbstractButton</code> instance.
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        if (b.isContentAreaFilled()) {
            Dimension size = b.getSize();
            // Without a border the pressed fill covers the whole button.
            Insets i = null;
            Border border = b.getBorder();

            if (border != null) {
                i = border.getBorderInsets(b);
            }

            int left = 0;
            int top = 0;
            int width = size.width;
            int height = size.height;

            // With border insets of 3 on every side, a 100x30 button is filled at (3,3,94,24).
            if (i != null) {
                left = i.left;
                top = i.top;
                width -= left + i.right;
                height -= top + i.bottom;
            }

            g.setColor(ColorPalette.darken(b.getBackground()));
            g.fillRoundRect(left, top, width, height, 8, 8);
        }
    }
}
