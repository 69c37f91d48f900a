// Stand-in for the commercial JIDE class com.jidesoft.status.StatusBar (not on Maven Central): a row of status items laid out with JideBoxLayout constraints.
package com.jidesoft.status;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.jidesoft.swing.JideBoxLayout;

public class StatusBar extends JPanel {

    private boolean autoAddSeparator = true;

    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    public boolean isAutoAddSeparator() {
        return autoAddSeparator;
    }

    /** Whether a separator goes between each item added and the one before. */
    public void setAutoAddSeparator(boolean autoAddSeparator) {
        this.autoAddSeparator = autoAddSeparator;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (autoAddSeparator && comp instanceof StatusBarItem && hasItem()) {
            super.addImpl(createSeparator(), JideBoxLayout.FIX, index);
            if (index >= 0) {
                index++;
            }
        }
        super.addImpl(comp, constraints == null ? JideBoxLayout.FIX : constraints, index);
    }

    private boolean hasItem() {
        for (Component c : getComponents()) {
            if (c instanceof StatusBarItem) {
                return true;
            }
        }
        return false;
    }

    private JSeparator createSeparator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(4, 16));
        return separator;
    }

    /** Adds a separator after the items added so far. */
    public void addSeparator() {
        super.addImpl(createSeparator(), JideBoxLayout.FIX, -1);
    }
}
