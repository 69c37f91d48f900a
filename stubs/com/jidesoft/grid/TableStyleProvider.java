// Stand-in for the commercial JIDE Grids interface TableStyleProvider (not on Maven Central): gives a whole table's cells a style.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {

    CellStyle getCellStyleAt(JTable table, int row, int column);
}
