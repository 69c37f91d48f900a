// Stand-in for the commercial JIDE Grids class AbstractSpanTableModel (not on Maven Central): a table model base whose subclasses merge cells.
package com.jidesoft.grid;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractSpanTableModel extends AbstractTableModel implements SpanModel {

    public CellSpan getCellSpanAt(int row, int column) {
        return null;
    }

    public boolean isCellSpanOn() {
        return true;
    }
}
