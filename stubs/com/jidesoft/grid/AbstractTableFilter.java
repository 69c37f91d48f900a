// Stand-in for the commercial JIDE Grids class AbstractTableFilter (not on Maven Central): a filter that knows the table row and column it is testing.
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

public abstract class AbstractTableFilter<T> extends AbstractFilter<T> {

    private int rowIndex = -1;
    private int columnIndex = -1;

    public AbstractTableFilter() {
    }

    public AbstractTableFilter(String name) {
        super(name);
    }

    /** The row of the filtered model being tested. */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }
}
