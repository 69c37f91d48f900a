// Stand-in for the commercial JIDE Grids class DefaultSpanTableModel (not on Maven Central): a DefaultTableModel holding a list of merged cell blocks.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DefaultSpanTableModel extends DefaultTableModel implements SpanModel {

    private final List<CellSpan> spans = new ArrayList<>();
    private boolean cellSpanOn;

    public DefaultSpanTableModel() {
    }

    public DefaultSpanTableModel(Vector<? extends Vector> data, Vector<?> columnNames) {
        super(data, columnNames);
    }

    public void addCellSpan(CellSpan span) {
        spans.add(span);
        fireTableDataChanged();
    }

    public void removeCellSpan(CellSpan span) {
        spans.remove(span);
        fireTableDataChanged();
    }

    public CellSpan getCellSpanAt(int row, int column) {
        for (CellSpan span : spans) {
            if (span.contains(row, column)) {
                return span;
            }
        }
        return null;
    }

    public boolean isCellSpanOn() {
        return cellSpanOn;
    }

    public void setCellSpanOn(boolean cellSpanOn) {
        this.cellSpanOn = cellSpanOn;
        fireTableDataChanged();
    }
}
