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
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

/**
 * Java Platform GUI delegate for Apps flat toggle buttons.  The button
 * fills a rounded background and outlines its content when focused or
 * selected.
 */
public class AdcBorgFlatToggleButtonUI extends MetalToggleButtonUI {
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
        return new AdcBorgFlatToggleButtonUI();
    }

    /**
     * UI component prefix.
     *
     * @return
     *     the UI property prefix.
     */
    @Override
    protected String getPropertyPrefix() {
        // Defaults are looked up under keys starting with "FlatToggleButton.".
        return "FlatToggleButton.";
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
        AbstractButton b = (AbstractButton) a;
        ButtonModel model = b.getModel();
        Dimension size = b.getSize();
        FontMetrics fm = g.getFontMetrics();
        Insets i = a.getInsets();
        Rectangle viewRect = new Rectangle(size);

        // Insets are applied to x and y before width and height, because those subtractions read
        // the moved origin.
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Font f = a.getFont();
        g.setFont(f);

        // layout the text and icon
        String text = SwingUtilities.layoutCompoundLabel(a, fm, b.getText(), b.getIcon(),
                b.getVerticalAlignment(), b.getHorizontalAlignment(),
                b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                viewRect, iconRect, textRect,
                (b.getText() == null ? 0 : b.getIconTextGap()));

        g.setColor(b.getBackground());

        // Pressed or selected with a visible border shows the darker pressed fill. Otherwise the
        // flat background is drawn like the flat button.
        if ((model.isPressed() || model.isSelected()) && b.isBorderPainted()) {
            paintButtonPressed(g, b);
        } else {
            // Render override
            if (a.isOpaque()) {
                Container parent = a.getParent();

                if (parent != null) {
                    g.setColor(parent.getBackground());
                    g.fillRect(0, 0, size.width, size.height);
                }

                Color topColor = a.getBackground();

                // surround the button
                Graphics2D g2d = (Graphics2D) g;
                final Paint refPaint = g2d.getPaint();

                g2d.setColor(topColor);
                g.fillRoundRect(2, 2, size.width - 4, size.height - 4, 8, 8);

                // restore original paint
                g2d.setPaint(refPaint);
            }
        }

        // paint the icon
        if (b.getIcon() != null) {
            paintIcon(g, b, iconRect);
        }

        // paint the text
        if (text != null && !text.equals("")) {
            View v = (View) a.getClientProperty(BasicHTML.propertyKey);

            if (v != null) {
                v.paint(g, textRect);
            } else {
                paintText(g, b, textRect, text);
            }
        }

        // paint the focus
        if ((b.isFocusPainted() && (b.hasFocus()))
                || ((model.isSelected() && !b.isBorderPainted()))) {
            paintFocus(g, b, viewRect, textRect, iconRect);
        }
    }

    /**
     * Paints text.
     *
     * @param g
     *     <code>Graphics</code> context.
     * @param a
     *     {@link AbstractButton} Swing instance.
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

        // Pressed text is light gray, and the previous color is restored afterwards.
        if (model.isPressed()) {
            Color tempColor = g.getColor();
            g.setColor(Color.lightGray);
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex,
                    textRect.x, textRect.y + fm.getAscent());
            g.setColor(tempColor);
        } else if (model.isEnabled() || model.isSelected()) {
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex,
                    textRect.x, textRect.y + fm.getAscent());
        } else {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex,
                    textRect.x, textRect.y + fm.getAscent());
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
                focusRect.x -= 2;
                focusRect.y -= 2;
                focusRect.width += 4;
                focusRect.height += 4;
            }
        } else {
            if (!isIcon) {
                focusRect.setBounds(textRect);
                // Text-only outlines run to x = viewRect.width. With viewRect width 96 and text at
                // x=10, the width becomes 86.
                focusRect.width = viewRect.width - focusRect.x;
            } else {
                focusRect.setBounds(iconRect.union(textRect));
                // Icon outlines grow 2px on every side before the extra 1px offset below.
                focusRect.x -= 2;
                focusRect.y -= 2;
                focusRect.width += 4;
                focusRect.height += 4;
            }
        }

        // The outline is always white, whatever the focus color default.
        g.setColor(Color.white);
        g.drawRect((focusRect.x - 1), (focusRect.y - 1), (focusRect.width + 1),
                (focusRect.height + 1));
    }

    /**
     * Paints the background when the button is in the pressed state.
     *
     * @param g
     *     {@link Graphics} context.
     * @param b
     *     {@link AbstractButton} Swing instance.
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // Nothing is drawn when the content area is not filled.
        if (b.isContentAreaFilled()) {
            Dimension size = b.getSize();
            g.setColor(ColorPalette.darken(b.getBackground()));
            g.fillRoundRect(2, 2, size.width - 4, size.height - 4, 8, 8);
        }
    }
}
