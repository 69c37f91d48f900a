/*
 * Immutable block of merged cells, given by its top-left row and column and its size in cells; the
 * values are not checked, and the table UI reads them to decide what to paint.
 */
package com.renlalio.apps.table;

/**
 * Rectangular block of joined table cells.
 */
public class CellSpan {
	private int startRow;
	private int startColumn;
	private int numRows;
	private int numCols;
	
	public CellSpan (int startRow, int startColumn, int numRows, int numCols)
	{
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.numRows = numRows;
		this.numCols = numCols;
	}
	public int getStartRow		()	{ return startRow; }
	public int getStartColumn	()	{ return startColumn; }
	public int getNumRows		()	{ return numRows; }
	public int getNumCols		()	{ return numCols; }	
}
