// Stand-in for the commercial JIDE class com.jidesoft.docking.event.DockableFrameAdapter (not on Maven Central): a DockableFrameListener that ignores every event, to override in part.
package com.jidesoft.docking.event;

public class DockableFrameAdapter implements DockableFrameListener {

    public void dockableFrameAdded(DockableFrameEvent event) {
    }

    public void dockableFrameRemoved(DockableFrameEvent event) {
    }

    public void dockableFrameShown(DockableFrameEvent event) {
    }

    public void dockableFrameHidden(DockableFrameEvent event) {
    }

    public void dockableFrameDocked(DockableFrameEvent event) {
    }

    public void dockableFrameFloating(DockableFrameEvent event) {
    }

    public void dockableFrameAutohidden(DockableFrameEvent event) {
    }

    public void dockableFrameAutohideShowing(DockableFrameEvent event) {
    }

    public void dockableFrameActivated(DockableFrameEvent event) {
    }

    public void dockableFrameDeactivated(DockableFrameEvent event) {
    }

    public void dockableFrameTabShown(DockableFrameEvent event) {
    }

    public void dockableFrameTabHidden(DockableFrameEvent event) {
    }

    public void dockableFrameMaximized(DockableFrameEvent event) {
    }

    public void dockableFrameRestored(DockableFrameEvent event) {
    }

    public void dockableFrameMoved(DockableFrameEvent event) {
    }

    public void dockableFrameTransferred(DockableFrameEvent event) {
    }
}
