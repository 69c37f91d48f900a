/*
 * JLabel that shows fallbackText when setText gets null and maps alignment to an X alignment (LEFT
 * 0.0, RIGHT 1.0, else 0.5); its LabelTooltipListener shows the full text as a tooltip while the
 * label is narrower than its text.
 */
package com.renlalio.apps.util;

import java.awt.Dimension;

import javax.swing.JLabel;

class FallbackLabel extends JLabel {

    final int alignment;
    final String fallbackText;

    FallbackLabel(final String text, final int labelHorizontalAlignment, final int alignment, final String fallbackText) {
        super(text, labelHorizontalAlignment);
        this.alignment = alignment;
        this.fallbackText = fallbackText;
        this.setAlignmentX(alignment == LEFT ? 0.0f
                        : alignment == RIGHT ? 1.0f
                                : 0.5f);
        addComponentListener(new LabelTooltipListener(this));
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        // A zero minimum width lets layouts shrink the label below its text width, which is the
        // case that makes that tooltip appear.
        size.width = 0;
        return size;
    }

    @Override
    public void setText(final String text) {
        super.setText(text == null ? fallbackText : text);
    }
}
