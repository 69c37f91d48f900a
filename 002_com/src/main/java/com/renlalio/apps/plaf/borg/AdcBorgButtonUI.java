package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.ColorPalette;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Java Platform GUI delegate for Apps buttons.
 */
public class AdcBorgButtonUI extends MetalButtonUI {
    /**
     * Returns the Metal Look and Feel UI component.
     *
     * @param b
     *     the Swing instance.
     *
     * @return
     *     a Metal UI component.
     */
    public static ComponentUI createUI(JComponent b) {
        // A new delegate is returned for each component.
        return new AdcBorgButtonUI();
    }

    /**
     * Renders the component.
     *
     * @param g
     *     the <code>Graphics</code> object used for painting.
     * @param a
     *     the component being painted.
     */
    @Override
    public void paint(Graphics g, JComponent a) {
        // Non-opaque buttons skip the custom background, but Metal still paints the content below.
        if (a.isOpaque()) {
            // The gradient is drawn unless the background is the Color.white constant itself; that
            // case leaves the background to Metal.
            if (a.getBackground() != Color.white) {
                Container parent = a.getParent();
                Dimension dim = a.getSize();

                if (parent != null) {
                    g.setColor(parent.getBackground());
                    g.fillRect(0, 0, dim.width, dim.height);
                }

                // Enabled: brighter top fading to a darkened bottom. Disabled: a lightened top
                // fading to the plain background, giving less contrast.
                Color backColor = a.getBackground();
                Color topColor = backColor.brighter();
                Color bottomColor = ColorPalette.darken(backColor);

                if (!a.isEnabled()) {
                    topColor = ColorPalette.lighten(backColor);
                    bottomColor = backColor;
                }

                // surround the button
                Graphics2D g2d = (Graphics2D) g;
                final Paint refPaint = g2d.getPaint();

                // A rounded shape inset 2px is filled in the bottom color first. The gradient
                // rectangle then starts 4px in, so the rounded ends keep the solid color. For an
                // 80x24 button the rounded shape is (2,2,76,20) and the gradient area is
                // (4,2,72,20).
                g2d.setColor(bottomColor);
                g2d.fillRoundRect(2, 2, dim.width - 4, dim.height - 4, 9, 18);

                // The gradient is cyclic and runs vertically from y=1 to the full height.
                g2d.setPaint(new GradientPaint(1.0f, 1.0f, topColor, 1.0f, dim.height,
                        bottomColor, true));

                // surround inner region of the button
                g.fillRect(4, 2, dim.width - 8, dim.height - 4);

                // restore original paint
                g2d.setPaint(refPaint);
            }
        }

        // Metal still lays out and paints the pressed state, icon, text and focus on top of the
        // custom background.
        super.paint(g, a);
    }

    /**
     * Paints text.
     *
     * @param g
     *     {@link Graphics} context.
     * @param a
     *     a {@link AbstractButton} Swing instance.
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

        // Selected or pressed text is bold and drawn in a fixed light color. The metrics were
        // taken before the font switch, so the baseline uses the plain font's ascent.
        if (model.isSelected() || model.isPressed()) {
            Font obj = g.getFont();
            Font selFont = obj.deriveFont(Font.BOLD);

            g.setFont(selFont);
            g.setColor(ColorPalette.Rgb_230_230_230);
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x,
                    textRect.y + fm.getAscent());

            // The caller's font is put back so later painting is not bold.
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
            Dimension dim = b.getSize();

            if (b.getBackground() != Color.white) {
                Graphics2D g2d = (Graphics2D) g;
                final Paint refPaint = g2d.getPaint();
                // Pressed uses the background darkened once for the top and twice for the bottom,
                // with the same shapes as paint.
                Color backColor = b.getBackground().darker(),
                        bottomColor = backColor.darker();

                g2d.setColor(bottomColor);
                g.fillRoundRect(2, 2, dim.width - 4, dim.height - 4, 9, 18);

                g2d.setPaint(new GradientPaint(1.0f, 1.0f, backColor, 1.0f, dim.height,
                        bottomColor, true));
                g.fillRect(4, 2, dim.width - 8, dim.height - 4);

                // restore original paint
                g2d.setPaint(refPaint);
            } else {
                // For the Color.white constant, the whole button gets a flat select-color fill
                // instead.
                g.setColor(getSelectColor());
                g.fillRect(0, 0, dim.width, dim.height);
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

        // With no text and no icon, focusRect stays empty at the origin.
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
        // The outline sits 1px outside the content on the left and top, with 8px corner arcs.
        g.drawRoundRect((focusRect.x - 1), (focusRect.y - 1), (focusRect.width + 1),
                (focusRect.height + 1), 8, 8);
    }
}
