// Stand-in for the commercial JIDE interface com.jidesoft.docking.PopupMenuCustomizer (not on Maven Central): changes a DockableFrame's title popup menu before it shows.
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu popup, DockingManager dockingManager, DockableFrame dockableFrame, boolean onTab);
}
