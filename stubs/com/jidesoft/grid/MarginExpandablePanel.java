// Stand-in for the commercial JIDE Grids class MarginExpandablePanel (not on Maven Central): a cell renderer with the expand or collapse mark in its margin.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MarginExpandablePanel extends JPanel {

    private final JLabel mark = new JLabel();
    private Component actualRenderer;

    public MarginExpandablePanel() {
        super(new BorderLayout());
        mark.setHorizontalAlignment(JLabel.CENTER);
        mark.setOpaque(false);
        add(mark, BorderLayout.WEST);
    }

    /** Shows the renderer with the mark, or a blank margin when icon is null. */
    void setContent(Component renderer, Icon icon, int marginWidth) {
        if (actualRenderer != renderer && actualRenderer != null && actualRenderer.getParent() == this) {
            remove(actualRenderer);
        }
        actualRenderer = renderer;
        if (renderer.getParent() != this) {
            add(renderer, BorderLayout.CENTER);
        }
        mark.setIcon(icon);
        mark.setPreferredSize(new Dimension(marginWidth, 1));
    }

    /** The renderer this panel wraps. */
    public Component getActualRenderer() {
        return actualRenderer;
    }
}
