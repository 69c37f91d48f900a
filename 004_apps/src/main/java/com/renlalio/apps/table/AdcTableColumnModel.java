/*
 * A column model whose count, indexing and enumeration, as JTable uses them, cover only a chosen
 * subset of columns, while getTotalColumnCount, getTotalColumns and getTrueColumn reach every
 * column. Adding or removing a column changes both lists; setVisibleColumns rebuilds the visible
 * one and fires a margin change so the table lays out again.
 */
package com.renlalio.apps.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class AdcTableColumnModel extends DefaultTableColumnModel
{
	Vector mVisibleColumns;

	public AdcTableColumnModel()
	{
		mVisibleColumns = new Vector();
	}


	public void addColumn(TableColumn column)
	{
		mVisibleColumns.add(column);

		super.addColumn(column);
	}
	
	
	public void removeColumn(TableColumn column)
	{
		mVisibleColumns.remove(column);
		
		super.removeColumn(column);
	}


	public int getTotalColumnCount()
	{
		return tableColumns.size();
	}


	public int getColumnCount()
	{
		return mVisibleColumns.size();
	}


	public Enumeration getColumns()
	{
		return mVisibleColumns.elements();
	}


	public Enumeration getTotalColumns()
	{
		return tableColumns.elements();
	}


	public TableColumn getColumn(int columnIndex)
	{
		return (TableColumn)mVisibleColumns.elementAt(columnIndex);
	}

	public TableColumn getTrueColumn(int columnIndex)
	{
		return tableColumns.elementAt(columnIndex);
	}

	public void setVisibleColumns(int startCol, int endCol)
	{
		// clear visible columns
		mVisibleColumns.clear();

		// set new visible cols
		if (startCol < tableColumns.size() && endCol < tableColumns.size())
		{
			for (int i = startCol; i <= endCol; i++)
			{
				TableColumn column = tableColumns.get(i);

				mVisibleColumns.add(tableColumns.get(i));
			}
		}

		// The cached total width must be recomputed after the visible set changes.
		recalcWidthCache();

		// Post column margin changed event
		fireColumnMarginChanged();
	}

	public void setVisibleColumns(int[] cols)
	{
		// clear visible columns
		mVisibleColumns.clear();

		// set new visible cols
		for (int i = 0; i < cols.length; i++)
		{
			int col = cols[i];

			// Indexes past the last column are skipped.
			if (col < tableColumns.size())
			{
				mVisibleColumns.add(tableColumns.get(col));
			}
		}
			

		recalcWidthCache();

		// Post column margin changed event
		fireColumnMarginChanged();
	}

}
