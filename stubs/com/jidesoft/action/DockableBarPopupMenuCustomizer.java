// Stand-in for the commercial JIDE interface com.jidesoft.action.DockableBarPopupMenuCustomizer (not on Maven Central): changes the popup menu of the bars before it shows.
package com.jidesoft.action;

import java.awt.Component;

import javax.swing.JPopupMenu;

public interface DockableBarPopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu popup, DockableBarManager manager, Component clickedComponent);
}
