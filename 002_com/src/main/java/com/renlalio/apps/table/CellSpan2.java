package com.renlalio.apps.table;

/**
 * Immutable block of cells whose top-left is (startRow, startColumn). It covers numRows by numCols
 * cells, so its last row is startRow+numRows-1.
 */
public class CellSpan2 {
  private int startRow;
  private int startColumn;
  private int numRows;
  private int numCols;

  public CellSpan2(int startRow, int startColumn, int numRows, int numCols) {
    this.startRow = startRow;
    this.startColumn = startColumn;
    this.numRows = numRows;
    this.numCols = numCols;
  }

  /**
   * Return the starting row of this cell span.
   * @return first row in this cell span
   */
  public int getStartRow() {
    return this.startRow;
  }

  /**
   * Return the column index for this cell span
   * @return column index
   */
  public int getStartColumn() {
    return this.startColumn;
  }

  /**
   * Return the number of rows for this cell span
   * @return number of rows in this cell span
   */
  public int getNumRows() {
    return this.numRows;
  }

  /**
   * Return the number of columns for this cell span
   * @return number of columns in this cell span
   */
  public int getNumCols() {
    return this.numCols;
  }
}
