// Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePanes (not on Maven Central): stacks CollapsiblePanes one under another, for a scroll pane.
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;

public class CollapsiblePanes extends JPanel implements Scrollable {

    private int gap;
    private Component expansion;

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Space between panes. */
    public void setGap(int gap) {
        this.gap = gap;
        revalidate();
    }

    public int getGap() {
        return gap;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) comp).setAlignmentX(LEFT_ALIGNMENT);
        }
        if (expansion != null && comp != expansion && index < 0) {
            index = getComponentZOrder(expansion);
        }
        if (gap > 0 && comp instanceof CollapsiblePane && getComponentCount() > (expansion == null ? 0 : 1)) {
            super.addImpl(Box.createVerticalStrut(gap), null, index);
            if (index >= 0) {
                index++;
            }
        }
        super.addImpl(comp, constraints, index);
    }

    /** Puts stretchable space after the panes, so they stay at the top. */
    public void addExpansion() {
        if (expansion == null) {
            expansion = Box.createVerticalGlue();
            super.addImpl(expansion, null, -1);
        }
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return Math.max(16, visibleRect.height - 16);
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
