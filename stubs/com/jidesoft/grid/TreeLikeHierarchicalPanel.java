// Stand-in for the commercial JIDE Grids class TreeLikeHierarchicalPanel (not on Maven Central): holds a HierarchicalTable row's child with a tree line to its left.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TreeLikeHierarchicalPanel extends JPanel {

    private static final int MARGIN = 14;

    public TreeLikeHierarchicalPanel(Component child) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, MARGIN, 2, 0));
        add(child, BorderLayout.CENTER);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.GRAY);
        int x = MARGIN / 2;
        int mid = Math.min(getHeight() - 1, 10);
        for (int y = 0; y < mid; y += 2) {
            g.drawLine(x, y, x, y);
        }
        for (int dx = x; dx < MARGIN - 2; dx += 2) {
            g.drawLine(dx, mid, dx, mid);
        }
    }
}
