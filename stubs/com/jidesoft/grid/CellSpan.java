// Stand-in for the commercial JIDE Grids class CellSpan (not on Maven Central): a block of table cells shown as one.
package com.jidesoft.grid;

public class CellSpan {

    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public boolean contains(int r, int c) {
        return r >= row && r < row + rowSpan && c >= column && c < column + columnSpan;
    }
}
