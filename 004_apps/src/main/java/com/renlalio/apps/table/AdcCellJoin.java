/*
 * Describes a block of joined table cells by its top-left row and column and the number of rows
 * and columns it spans. The values are fixed in the constructor and have no setters.
 */
package com.renlalio.apps.table;

public class AdcCellJoin
{
	private int		m_startRow;
	private int		m_startCol;
	private int		m_numRows;
	private int		m_numCols;
	
	public
	AdcCellJoin(
			int			startRow,
			int			startCol,
			int			numRows,
			int			numCols)
	{
		m_startRow = startRow;
		m_startCol = startCol;
		m_numRows = numRows;
		m_numCols = numCols;
	}
	
	public int
	getStartRow()
	{
		return(m_startRow);
	}
	
	public int
	getStartCol()
	{
		return(m_startCol);
	}
	
	public int
	getNumRows()
	{
		return(m_numRows);
	}
	
	public int
	getNumCols()
	{
		return(m_numCols);
	}
}
