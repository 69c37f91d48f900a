// Stand-in for the commercial JIDE Grids class CellSpanTable (not on Maven Central): a table that shows blocks of cells merged as its SpanModel gives them.
package com.jidesoft.grid;

import java.util.EventObject;

import java.awt.Rectangle;

import javax.swing.table.TableModel;

public class CellSpanTable extends JideTable {

    public CellSpanTable() {
        super();
    }

    public CellSpanTable(TableModel model) {
        super(model);
    }

    /** The span model under the table's model, when every wrapper above it keeps rows in order. */
    private SpanModel spanModel() {
        TableModel model = getModel();
        while (model != null) {
            if (model instanceof SpanModel) {
                return (SpanModel) model;
            }
            if (!(model instanceof DefaultTableModelWrapper) || !((DefaultTableModelWrapper) model).isIdentity()) {
                return null;
            }
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return null;
    }

    public boolean isCellSpanOn() {
        SpanModel model = spanModel();
        return model != null && model.isCellSpanOn();
    }

    /** The span the model gives for a view cell, in model columns. */
    public CellSpan getCellSpanAt(int row, int column) {
        SpanModel model = spanModel();
        return model == null ? null : model.getCellSpanAt(row, column);
    }

    /** The span covering a view cell, clipped to the table, or null when the cell stands alone. */
    CellSpan getSpanAt(int row, int column) {
        if (!isCellSpanOn() || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return null;
        }
        int modelColumn = convertColumnIndexToModel(column);
        CellSpan span = getCellSpanAt(row, modelColumn);
        if (span == null) {
            return null;
        }
        int firstRow = Math.max(0, span.getRow());
        int lastRow = Math.min(getRowCount() - 1, span.getRow() + span.getRowSpan() - 1);
        int firstColumn = convertColumnIndexToView(Math.max(0, span.getColumn()));
        int lastColumn = convertColumnIndexToView(Math.min(getModel().getColumnCount() - 1, span.getColumn() + span.getColumnSpan() - 1));
        if (firstColumn < 0 || lastColumn < 0 || lastColumn < firstColumn || lastRow < firstRow
                || (firstRow == lastRow && firstColumn == lastColumn)
                || row < firstRow || row > lastRow || column < firstColumn || column > lastColumn) {
            return null;
        }
        return new CellSpan(firstRow, firstColumn, lastRow - firstRow + 1, lastColumn - firstColumn + 1);
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan span = getSpanAt(row, column);
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        Rectangle first = super.getCellRect(span.getRow(), span.getColumn(), includeSpacing);
        Rectangle last = super.getCellRect(span.getRow() + span.getRowSpan() - 1,
                span.getColumn() + span.getColumnSpan() - 1, includeSpacing);
        return first.union(last);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        CellSpan span = getSpanAt(row, column);
        if (span != null) {
            row = span.getRow();
            column = span.getColumn();
        }
        return super.editCellAt(row, column, e);
    }
}
