// Stand-in for the commercial JIDE Grids interface TableHeaderPopupMenuCustomizer (not on Maven Central): adds items to a table header's popup menu.
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public interface TableHeaderPopupMenuCustomizer {

    void customizePopupMenu(JTableHeader header, JPopupMenu popup, int clickingColumn);
}
