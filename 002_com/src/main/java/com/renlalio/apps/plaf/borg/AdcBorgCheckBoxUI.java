package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalCheckBoxUI;
import javax.swing.text.View;

/**
 * Java Platform GUI delegate for Apps check boxes.
 */
public class AdcBorgCheckBoxUI extends MetalCheckBoxUI {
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
        return new AdcBorgCheckBoxUI();
    }

    /**
     * Renders the check box icon and its text.
     *
     * @param g
     *     the <code>Graphics</code> object used for painting.
     * @param a
     *     the component being painted.
     */
    @Override
    public synchronized void paint(Graphics g, JComponent a) {
        AbstractButton b = (AbstractButton) a;
        ButtonModel model = b.getModel();
        Dimension size = a.getSize();
        int w = size.width;
        int h = size.height;

        Font f = a.getFont();
        g.setFont(f);

        FontMetrics fm = g.getFontMetrics();
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Insets insets = a.getInsets();
        Icon altIcon = null;

        // layout the text icon
        viewRect.x += insets.left;
        viewRect.y += insets.top;
        viewRect.width -= (insets.right + viewRect.x);
        viewRect.height -= (insets.bottom + viewRect.y);

        // need to define this, since icon value is accessed in several places
        Icon defaultIcon = b.getIcon();

        // /////////////////////////////////////////////////////////
        // Layout CompoundLabel to fil textRect and iconRect.
        String text = SwingUtilities.layoutCompoundLabel(a, fm, b.getText(),
                defaultIcon == null ? getDefaultIcon() : defaultIcon,
                b.getVerticalAlignment(),
                b.getHorizontalAlignment(),
                b.getVerticalTextPosition(),
                b.getHorizontalTextPosition(),
                viewRect, iconRect, textRect,
                b.getIconTextGap());

        // The opaque fill covers the whole component, including the insets.
        if (a.isOpaque()) {
            g.setColor(b.getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }

        /* Draw the icon */
        if (defaultIcon != null) {
            // State-specific icons take priority. Any that is unset falls back to the plain icon
            // below.
            if (!model.isEnabled()) {
                if (model.isSelected()) {
                    defaultIcon = b.getDisabledSelectedIcon();
                } else {
                    defaultIcon = b.getDisabledIcon();
                }
            } else if (model.isPressed() && model.isArmed()) {
                defaultIcon = b.getPressedIcon();

                if (defaultIcon == null) {
                    // Use selected icon
                    defaultIcon = b.getSelectedIcon();
                }
            } else if (model.isSelected()) {
                if (b.isRolloverEnabled() && model.isRollover()) {
                    defaultIcon = b.getRolloverSelectedIcon();

                    if (defaultIcon == null) {
                        defaultIcon = b.getSelectedIcon();
                    }
                } else {
                    defaultIcon = b.getSelectedIcon();
                }
            } else if (b.isRolloverEnabled() && model.isRollover()) {
                defaultIcon = b.getRolloverIcon();
            }

            // This is reached whenever the state lookup found no icon. The plain icon is non-null
            // here because this branch requires it.
            if (defaultIcon == null) {
                defaultIcon = b.getIcon();
            }

            defaultIcon.paintIcon(a, g, iconRect.x, iconRect.y);
        } else {
            getDefaultIcon().paintIcon(a, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            // HTML text is rendered by its View. Mnemonic underline and focus are only drawn for
            // plain text.
            View v = (View) a.getClientProperty(BasicHTML.propertyKey);

            if (v != null) {
                v.paint(g, textRect);
            } else {

                // draw the text
                int mnemIndex = b.getDisplayedMnemonicIndex();

                if (model.isEnabled()) {
                    g.setColor(b.getForeground());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                            textRect.x, textRect.y + fm.getAscent());
                } else {
                    // a disabled text color set on the button takes precedence
                    Color disabledText = (Color) b.getClientProperty("DisabledTextColor");

                    if (disabledText != null) {
                        g.setColor(disabledText);
                    } else {
                        g.setColor(getDisabledTextColor());
                    }

                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
                            textRect.x, textRect.y + fm.getAscent());
                }

                // Focus is drawn only around a non-empty text area, never around the icon.
                if (b.hasFocus() && b.isFocusPainted() && textRect.width > 0 && textRect.height > 0) {
                    paintFocus(g, textRect, size);
                }
            } // If valid view handled HTML text
        } // If text != null
    }

    /**
     * @param b
     *     a swing instance.
     *
     * @see javax.swing.plaf.basic.BasicRadioButtonUI#installDefaults(javax.swing.AbstractButton)
     */
    @Override
    public void installDefaults(AbstractButton b) {
        // Defaults come entirely from the Metal check box UI.
        super.installDefaults(b);
    }
}
