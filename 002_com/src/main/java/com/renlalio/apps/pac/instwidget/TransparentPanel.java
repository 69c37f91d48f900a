/*
 * Non-opaque panel base without double buffering; the no-argument form installs a
 * PaddedFlowLayout, which other panels cast getLayout() to.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import unnamed.PaddedFlowLayout;

public class TransparentPanel extends JPanel {
    public TransparentPanel() {
        this(new PaddedFlowLayout());
    }

    public TransparentPanel(LayoutManager layout) {
        super(layout, false);
        setOpaque(false);
        setFont(null);
    }
}
