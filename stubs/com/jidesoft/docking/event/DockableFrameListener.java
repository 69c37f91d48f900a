// Stand-in for the commercial JIDE interface com.jidesoft.docking.event.DockableFrameListener (not on Maven Central): hears what happens to a DockableFrame.
package com.jidesoft.docking.event;

import java.util.EventListener;

public interface DockableFrameListener extends EventListener {

    void dockableFrameAdded(DockableFrameEvent event);

    void dockableFrameRemoved(DockableFrameEvent event);

    void dockableFrameShown(DockableFrameEvent event);

    void dockableFrameHidden(DockableFrameEvent event);

    void dockableFrameDocked(DockableFrameEvent event);

    void dockableFrameFloating(DockableFrameEvent event);

    void dockableFrameAutohidden(DockableFrameEvent event);

    void dockableFrameAutohideShowing(DockableFrameEvent event);

    void dockableFrameActivated(DockableFrameEvent event);

    void dockableFrameDeactivated(DockableFrameEvent event);

    void dockableFrameTabShown(DockableFrameEvent event);

    void dockableFrameTabHidden(DockableFrameEvent event);

    void dockableFrameMaximized(DockableFrameEvent event);

    void dockableFrameRestored(DockableFrameEvent event);

    void dockableFrameMoved(DockableFrameEvent event);

    void dockableFrameTransferred(DockableFrameEvent event);
}
