// Stand-in for the commercial JIDE Grids interface SpanModel (not on Maven Central): a table model that merges cells.
package com.jidesoft.grid;

public interface SpanModel {

    /** The span covering the cell, or null when the cell stands alone. */
    CellSpan getCellSpanAt(int row, int column);

    boolean isCellSpanOn();
}
