// Stand-in for the commercial JIDE class com.jidesoft.status.StatusBarItem (not on Maven Central): one item of a StatusBar.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBarItem extends JPanel {

    private int preferredWidth = -1;

    public StatusBarItem() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    public StatusBarItem(String name) {
        this();
        setName(name);
    }

    /** A fixed width for the item; -1 uses its content's width. */
    public void setPreferredWidth(int width) {
        this.preferredWidth = width;
        revalidate();
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (preferredWidth >= 0 && !isPreferredSizeSet()) {
            size.width = preferredWidth;
        }
        return size;
    }
}
