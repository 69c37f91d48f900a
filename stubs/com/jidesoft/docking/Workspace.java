// Stand-in for the commercial JIDE class com.jidesoft.docking.Workspace (not on Maven Central): the central area of a docking layout, round which frames dock.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class Workspace extends JPanel {

    private boolean acceptDockableFrame = true;
    private boolean adjustOpacityOnFly;

    public Workspace() {
        super(new BorderLayout());
    }

    public boolean isAcceptDockableFrame() {
        return acceptDockableFrame;
    }

    /** Whether frames docked in the centre share the area with the workspace's own content. */
    public void setAcceptDockableFrame(boolean accept) {
        this.acceptDockableFrame = accept;
    }

    public boolean isAdjustOpacityOnFly() {
        return adjustOpacityOnFly;
    }

    /** Whether the workspace is painted only when it holds something. */
    public void setAdjustOpacityOnFly(boolean adjust) {
        this.adjustOpacityOnFly = adjust;
        setOpaque(!adjust || getComponentCount() > 0);
    }

    @Override
    protected void addImpl(java.awt.Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (adjustOpacityOnFly) {
            setOpaque(true);
        }
    }
}
