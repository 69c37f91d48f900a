// Stand-in for the commercial JIDE Grids class DefaultTableModelWrapper (not on Maven Central): a table model that shows another model's rows through an index map.
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel implements TableModelWrapper, TableModelListener {

    protected TableModel _model;
    /** Row i of this model shows row _indexes[i] of the wrapped model; null shows every row in order. */
    protected int[] _indexes;
    private int[] reverse;

    public DefaultTableModelWrapper(TableModel model) {
        _model = model;
        model.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return _model;
    }

    public int getRowCount() {
        return _indexes == null ? _model.getRowCount() : _indexes.length;
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        int actual = getActualRowAt(row);
        return actual < 0 ? null : _model.getValueAt(actual, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int actual = getActualRowAt(row);
        if (actual >= 0) {
            _model.setValueAt(value, actual, column);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        int actual = getActualRowAt(row);
        return actual >= 0 && _model.isCellEditable(actual, column);
    }

    public int getActualRowAt(int row) {
        if (_indexes == null) {
            return row < _model.getRowCount() ? row : -1;
        }
        return row >= 0 && row < _indexes.length ? _indexes[row] : -1;
    }

    public int getVisualRowAt(int actualRow) {
        if (_indexes == null) {
            return actualRow;
        }
        if (reverse == null) {
            reverse = new int[_model.getRowCount()];
            Arrays.fill(reverse, -1);
            for (int i = 0; i < _indexes.length; i++) {
                if (_indexes[i] < reverse.length) {
                    reverse[_indexes[i]] = i;
                }
            }
        }
        return actualRow >= 0 && actualRow < reverse.length ? reverse[actualRow] : -1;
    }

    /** Whether this model shows every wrapped row, in order. */
    boolean isIdentity() {
        return _indexes == null;
    }

    /**
     * The index map for the wrapped model as it is now, or null to show every row in order. The
     * event that caused the call is given, or null when the map is rebuilt on request.
     */
    protected int[] computeIndexes(TableModelEvent cause) {
        return null;
    }

    /** Rebuilds the index map first, as the wrapped rows may have changed without an event. */
    @Override
    public void fireTableDataChanged() {
        _indexes = computeIndexes(null);
        reverse = null;
        super.fireTableDataChanged();
    }

    /** Rebuilds the index map and tells the listeners that every row may have changed. */
    protected void rebuild() {
        _indexes = computeIndexes(null);
        reverse = null;
        fireTableChanged(new CompoundTableModelEvent(this, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE, new TableModelEvent(_model)));
    }

    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            _indexes = computeIndexes(e);
            reverse = null;
            fireTableChanged(new CompoundTableModelEvent(this, TableModelEvent.HEADER_ROW, TableModelEvent.HEADER_ROW,
                    TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE, e));
            return;
        }
        int[] old = _indexes;
        _indexes = computeIndexes(e);
        reverse = null;
        if (old == null && _indexes == null) {
            fireTableChanged(new CompoundTableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType(), e));
            return;
        }
        int first = e.getFirstRow(), last = e.getLastRow();
        if (e.getType() == TableModelEvent.UPDATE && last != Integer.MAX_VALUE && last - first < 64
                && Arrays.equals(old, _indexes)) {
            for (int row = first; row <= last; row++) {
                int visual = getVisualRowAt(row);
                if (visual >= 0) {
                    fireTableChanged(new CompoundTableModelEvent(this, visual, visual, e.getColumn(), TableModelEvent.UPDATE, e));
                }
            }
            return;
        }
        fireTableChanged(new CompoundTableModelEvent(this, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS,
                TableModelEvent.UPDATE, e));
    }
}
