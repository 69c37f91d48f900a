package com.renlalio.apps.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * custom column model supporting dynamic visibility for
 * table columns; allows creation of tables </br>
 * ... with customized number of visible columns, or tables
 * with only subset of columns displayed
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class VisibleColumnModel extends DefaultTableColumnModel
{
	// The subset of tableColumns, in order, that getColumnCount, getColumn and getColumns expose.
	// tableColumns keeps every column, including hidden ones.
	Vector visibleColumns;

	public VisibleColumnModel()
	{
		super();
		visibleColumns = new Vector();
	}

	/**
	 * re-format so that TableColumn instance is moved to
	 * visible cache
	 * @param aColumn
	 */
	@Override
	public void addColumn(TableColumn aColumn)
	{
		// New columns are visible by default and keep their insertion order.
		visibleColumns.add(aColumn);
		super.addColumn(aColumn);
	}

	/**
	 * re-format so that TableColumn instance is removed
	 * visible cache
	 * @param aColumn
	 */
	@Override
	public void removeColumn(TableColumn aColumn)
	{
		visibleColumns.remove(aColumn);
		super.removeColumn(aColumn);
	}

	/**
	 * @return int -- The total no of columns-- i.e. all
	 * visible and invisible columns
	 */
	public int getTotalColumnCount()
	{
		return this.tableColumns.size();
	}

	/**
	 * returns number of visible columns
	 * @return int
	 */
	@Override
	public int getColumnCount()
	{
		return visibleColumns.size();
	}

	/**
	 * returns enumeration iterator for visible columns
	 * @return Enumeration
	 */
	@Override
	public Enumeration getColumns()
	{
		return visibleColumns.elements();
	}

	/**
	 * returns column at a given <index> position
	 * @param index
	 * @return TableColumn
	 */
	@Override
	public TableColumn getColumn(int index)
	{
		return (TableColumn) visibleColumns.elementAt(index);
	}

	public void setVisibleRange( int start, int end)
	{
		// Cleared first, so an out-of-range request leaves no column visible.
		visibleColumns.clear();
		
		// Both ends are inclusive. Example: start 2 and end 4 show three columns. start greater
		// than end shows none. start must not be negative.
		if ( start < tableColumns.size() && end < tableColumns.size())
		{
			for ( int i = start; i <= end; i++)
			{
				TableColumn col = tableColumns.get(i);

				visibleColumns.add( tableColumns.get( i));
			}
		}
		
		// recompute the total width of the visible columns
		this.recalcWidthCache();

		// notify listeners so that the table lays out again
		this.fireColumnMarginChanged();
	}
}
