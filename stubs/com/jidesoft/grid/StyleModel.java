// Stand-in for the commercial JIDE Grids interface StyleModel (not on Maven Central): gives a CellStyle for each cell.
package com.jidesoft.grid;

public interface StyleModel {

    CellStyle getCellStyleAt(int row, int column);

    boolean isCellStyleOn();
}
