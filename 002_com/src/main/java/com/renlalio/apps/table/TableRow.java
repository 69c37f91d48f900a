package com.renlalio.apps.table;

import com.renlalio.apps.util.AppSettings.Alignment;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Implementations of this abstract class provide the
 * ability to manage individual DefaultTableModel
 * values in terms of getting and putting respective
 * cell values.
 * 
 */
public abstract class TableRow
{
	public static Vector<Vector<String>> toStringRows(List<? extends TableRow> tableRows)
	{
		// Each row uses its own column count, so the inner vectors can differ in length. A null
		// cell becomes the string "null" through String.valueOf.
		return tableRows.stream()                
				.map(row-> IntStream.range(0, row.getColumnCount())                              
				.mapToObj(column -> String.valueOf(row.getCellValue(column))) 
				.collect(Collectors.toCollection(Vector::new)))               
				.collect(Collectors.toCollection(Vector::new));
	}

	public abstract Object getCellValue( int columnID);
	
	/**
	 * Sets column-specific value at position <columnID>
	 * @param value
	 * @param columnID
	 */
	public abstract void setCellValue( Object value, int columnID);
	
	/**
	 * Method determines if cell at column <col> is editable
	 * @param col
	 * @return boolean-- true indicates cell is editable
	 */
	public abstract boolean isCellEditable( int col);
	
	/**
	 * Method returns the number of columns, regardless
	 * of column visibility
	 * @return int
	 */
	public abstract int getColumnCount();

	/**
	 * Method specifies the alignment to be assigned to 
	 * column indicated
	 * @param col
	 * @return Alignment
	 */
	public Alignment getAlignment( int col)
	{
		// Default alignment for every column. Subclasses override this per column.
		return Alignment.left;
	}

	/**
	 * Method specifies the analogy type to be assigned to 
	 * column indicated
	 * @param col
	 * @return AnalogyType
	 */
	public ProjectAnalogy.AnalogyType getAnalogyType( int col)
	{
		// Default analogy type for every column. Subclasses override this per column.
		return ProjectAnalogy.AnalogyType.IDENTICAL;
	}
	
}
