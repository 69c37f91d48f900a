package com.renlalio.apps.pac.instwidget;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * This is an abstract base class for labels with an optional
 * foreground color.
 */
abstract class ThemedLabel extends JLabel {

    /**
     * Creates a new label with the given text and color.
     *
     * @param text  initial text for the label
     * @param color new color for the label, or null to keep the default
     */
    ThemedLabel(String text, Color color) {
        super(text);
        // With a null font, the label takes its font from its parent.
        this.setFont(null);
        if (color != null)
            this.setForeground(color);
    }
}
