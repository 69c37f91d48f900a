package com.renlalio.apps.table;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
* Sortable table model class supporting presentation in JTable objects
* 
*/
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SortableTableModel2 extends DefaultTableModel
{
	// row objects backing the table
	protected Vector<TableRow> rows = new Vector<TableRow>();

	// -1 means unsorted, and sortRows does nothing in that case.
	protected int sortColumn = -1;
	protected boolean sortAscending = true;
	protected ColumnComparator<Object> rowComparator;
	
	/**
	 * default constructor, creating a model without rows
	 */
	public SortableTableModel2()
	{
		super();
		rows = new Vector<TableRow>();
	}
	
	/**
	 * Constructor requiring initializing with default values for
	 * both rows and columns
	 * @param newRows
	 * @param columnNames
	 */
	public SortableTableModel2(Vector<TableRow> newRows, Vector<String> columnNames)
	{
		super();
		// The passed vector is used directly, not copied. Sorting and setRows later change it in
		// place.
		rows = newRows;
		setColumnIdentifiers(columnNames);
	}

	public void setRows(Vector<? extends TableRow> newRows)
	{
		// The new rows are copied before clearing, so the vector returned by getRows may be
		// passed back.
		Vector<TableRow> copy = new Vector<TableRow>(newRows);
		rows.clear();
		rows.addAll(copy);
	    sortRows();
	    fireTableDataChanged();
	}
	
	public void setColumnNames(Vector<?> newNames)
	{
		setColumnIdentifiers( newNames);
	}
	
	/**
	 * set the sort column for the model
	 */
	void setSortColumn(int col)
	{
		sortColumn = col;
	}
	
	void setSortAscending(boolean value)
	{
		sortAscending = value;
	}
	
	/**
	 * Removes the row at the given index.
	 *
	 * @param r - The row to remove
	 */
	@Override
	public void removeRow(int r)
	{
		rows.remove(r);
		fireTableDataChanged();
	}

	/**
	 * Gets the number of rows in the table, as taken from the data vector.
	 *
	 * @return The number of rows.
	 */
	@Override
	public int getRowCount()
	{
		if (rows != null)
		{
			return rows.size();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Gets the appropriate value at given cell coordinates, based on the values in the data vector.
	 *
	 * @param r - The row of the desired cell
	 * @param c - The column of the desired cell
	 * @return The value at the given cell, as an object.
	 */
	@Override
	public Object getValueAt(int r, int c)
	{
		Object value = null;
		if (r >= 0 && r < getRowCount())
		{
			if (c >= getColumnCount())
			{
				// A column past the end yields an error string instead of an exception.
				return new String("Error:Column does not exist");
			}
	
			// Locks the vector so a read cannot interleave with a sort that runs under the same
			// lock.
			synchronized (rows)
			{
				value = rows.elementAt(r).getCellValue(c);
			}
		}
		else
		{
			// A row out of range yields an empty string, not null.
			value = new String("");
		}
		return value;
	}

	/**
	 * Gets the value type used in the given column, taken from the first row
	 *
	 * @param column - The column of the desired cell
	 * @return The value type as a class
	 */
	@Override
	public Class<?> getColumnClass(int column)
	{
		Class columnClass = Object.class;
		if (this.getRowCount() > 0)
		{
			// The column class comes from the first row only. A null value there gives Object.
			Object elem = rows.elementAt(0);
			if (elem instanceof TableRow)
			{
				Object value = ((TableRow) elem).getCellValue(column);
				if (value != null)
				{
					columnClass = value.getClass();
				}
			}
			else
			{
				columnClass = elem.getClass();
			}
		}
		return columnClass;
	}

	/**
	 * Method determines class of specific table row,column
	 * (table rows in DefaultTableModel can differ in 
	 * class types related to different columns)
	 * @param row - row to check
	 * @param column - column to check
	 * @return Class
	 */
	public Class<?> getModelColumnClass(int row, int column)
	{
		Class columnClass = Object.class;
		if (this.getRowCount() > row)
		{
			Object elem = rows.elementAt(row);
			if (elem instanceof TableRow)
			{
				Object value = ((TableRow) elem).getCellValue(column);
				if (value != null)
				{
					columnClass = value.getClass();
				}
			}
			else
			{
				columnClass = elem.getClass();
			}
		}
		
		return columnClass;
	}
	
	/**
	 * Method to set a data value in the table model.
	 *
	 * @param value  - The new value of the cell
	 * @param row   - The row of the cell
	 * @param column- The column in the cell
	 */
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		synchronized (rows)
		{
			rows.elementAt(row).setCellValue(value, column);

			// sort rows if we're sorting by this column
			if (column == sortColumn)
			{
				// Editing the sort column can move the row, so the whole table is reported as
				// changed rather than one cell.
				sortRows();
			}
		}

		if (column == sortColumn)
		{
			fireTableDataChanged();
		}
		else
		{
			// now notify JTable listeners that cell was updated
			fireTableCellUpdated(row, column);
		}
	}

	public void setRow(int row, TableRow newRow)
	{
		if (newRow != null)
		{
			synchronized (rows)
			{
				// The following re-sort may move the new row away from index row.
				rows.setElementAt(newRow, row);
				// make sure to update as per current sort applied
				sortRows();
			}
		}
		
		// A sorted table may have moved the row, so the whole table is reported as changed then
		if (sortColumn > -1)
		{
			fireTableDataChanged();
		}
		else
		{
			// now notify JTable listeners that row was updated
			fireTableRowsUpdated(row, row);
		}
	}
	
	/**
	 * Method to determine is a particular cell should be editable
	 * @param The row of the cell to check
	 * @param The column of the cell to check
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		boolean editable;
		synchronized (rows)
		{
			editable = (rows.elementAt(row)).isCellEditable(col);
		}
		
		return editable;
	}

	/**
	 * Method sets the sort column, toggles the sort order
	 * and sorts
	 * 
	 * @param col - Column number to sort on
	 */
	public void toggleSortByColumn(int col)
	{
		setSortColumn( col);
		// The direction flips on every toggle, even when the column changes. Starting from
		// ascending, the first toggle sorts descending.
		setSortAscending( !sortAscending);
		sortRows();
		fireTableDataChanged();
	}

	/*
	 * sorts a table column
	 */
	void sortRows()
	{
		if (sortColumn > -1)
		{
			if ( rows == null) return;

			if ( rowComparator == null)
			{
				rowComparator = new NaturalOrderComparator();
			}
			
			rowComparator.setSortColumn(sortColumn);
			// Collections.sort is stable, so rows with equal keys keep their order when sorted
			// ascending.
			Collections.sort(rows, rowComparator);
			
			if ( sortAscending == false)
			{
				// Descending order is produced by reversing the ascending result, which also
				// reverses the order of equal rows.
				Collections.reverse(rows);
			}
		}
	}

	/**
	 * Method gets specific table row in bean format
	 * 
	 * @param rowNum - index of row to itemize
	 */
	public Object getRow(int rowNum)
	{
	    TableRow row = null;

		synchronized (rows)
		{
			// An index at or past the end returns null instead of throwing.
			if (rowNum < rows.size())
			{
				row = rows.get(rowNum);
			}
		}
	
		return row;
	}
	
	/**
	 * @return Vector of bean rows
	 */
	public Vector<TableRow> getRows()
	{
		// Returns the live vector. Changes to it bypass sorting and change events.
		return rows;
	}	
}
