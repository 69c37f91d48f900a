/*
 * On each resize, shows the label's non-empty text as its tooltip while the label is narrower than
 * its preferred width, and clears the tooltip otherwise.
 */
package com.renlalio.apps.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LabelTooltipListener extends ComponentAdapter {

    final FallbackLabel label;

    LabelTooltipListener(FallbackLabel label) {
        this.label = label;
    }

    @Override
    public void componentResized(final ComponentEvent e) {
        String text = label.getText();
        label.setToolTipText(text != null && !text.isEmpty() && label.getWidth() < label.getPreferredSize().width ? text : null);
    }
}
