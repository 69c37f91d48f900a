/*
 * Keeps filled rows at the front of the data, with a tail of blank rows from mBlankMarker on.
 * Sorting touches only the rows before the marker and puts the blank tail back behind them. When
 * the marker comes within two rows of the end, grow either calls the registered reflective grow
 * method or appends five entries repeating the last row. Adding, inserting, editing and deleting
 * rows move the marker so it tracks the first blank row.
 */
package com.renlalio.apps.table;

import unnamed.AppLogger;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

public	class	AdcSpreadsheetTableModel
	extends		AdcTableModel
{

	protected int mBlankMarker = -1;		// index for first entirely blank Tag Row
	protected Method mGrowMethod = null;		// lets you add more rows if necessary while editing
	protected Object mGrowCaller = null;
	protected Object mGrowArgs[] = null;

	public
	AdcSpreadsheetTableModel()
	{
		super();
	}

	public
	AdcSpreadsheetTableModel(Vector rowData, Vector columnNames)
	{
		super(rowData, columnNames);
	}

	public void
	setGrowMethod(Object caller, Method growMethod, Object args[])
	{
		mGrowMethod = growMethod;
		mGrowCaller = caller;
		mGrowArgs = args;
	}

	public void
	setBlankMarker(int index)
	{
		mBlankMarker = index;
	}

	public int
	getBlankMarker()
	{
		return(mBlankMarker);
	}

	void
	sortData()
	{
		if ((mSortColumn > -1) && (mData != null))
		{
			AdcComparator comparator = new AdcComparator(mSortColumn);
			// The marker must lie between 0 and the data size here; at its initial value of -1,
			// subList throws.
			List sortData = mData.subList(0, mBlankMarker);
			Collections.sort(sortData, comparator);
			if (!mAscending)
			{
				Collections.reverse(sortData);
			}
			// The contents of mData are replaced: the blank tail first, then the sorted rows
			// inserted at the front.
			Vector newData = new Vector(mData.subList(mBlankMarker, mData.size()));
			newData.addAll(0, sortData);
			mData.clear();
			mData.addAll(newData);
		}
	}

	protected void
	grow()
	{
		if (mGrowMethod != null)
		{
			try
			{
				mGrowMethod.invoke(mGrowCaller, mGrowArgs);
			}
			catch (Exception ex)
			{
				AppLogger.logError(ex);
				// nCopies repeats one reference, so the five appended entries are the same
				// last-row object.
				List blanks = Collections.nCopies(5, mData.get(mData.size() - 1));
				mData.addAll(blanks);
			}
		}
		else
		{
			// Appending needs at least one existing row, or mData.get throws.
			List blanks = Collections.nCopies(5, mData.get(mData.size() - 1));
			mData.addAll(blanks);
		}
	}


	public void
	setValueAt(Object aValue, int row, int column)
	{
		if (row >= mBlankMarker)
		{
			// Example: with the marker at 3, editing row 7 moves it to 8, so rows 3 to 6 now count
			// as filled.
			mBlankMarker = row + 1;
		}
		// Example: with 10 rows and the marker at 8, 8 >= 8 triggers grow before the value is
		// stored.
		if (mBlankMarker >= mData.size() - 2)
		{
			grow();
		}
		super.setValueAt(aValue, row, column);
	}

	public void
	addRow(Object row)
	{
		if (row != null)
		{
			synchronized(mData)
			{
				// A new row goes in at the marker, right after the last filled row and ahead of
				// the blanks.
				mData.add(mBlankMarker, row);
				++mBlankMarker;
				if (mBlankMarker >= mData.size() - 2)
				{
					grow();
				}
				// Here the sort runs after each single add, inside the lock; addRows sorts only
				// once, after all its rows are added.
				sortData();
			}
			fireTableDataChanged();
		}
	}

	public void
	addRows(Vector rows)
	{
		if (rows != null)
		{
			synchronized (mData)
			{
				for (Iterator iter = rows.iterator(); iter.hasNext(); )
				{
					Object row = iter.next();
					if (row != null)
					{
						mData.add(mBlankMarker, row);
						++mBlankMarker;
						if (mBlankMarker >= mData.size() - 2)
						{
							grow();
						}
					}
					
				}
				sortData();
			}
			fireTableDataChanged();
		}
	}

	public void
	deleteRow(int row)
	{
		synchronized(mData)
		{
			if ((row < mData.size()) && (row > -1))
			{
				mData.removeElementAt(row);
				// The marker drops by one for a deleted row that lies before it.
				if (row < mBlankMarker)
				{
					--mBlankMarker;
				}
				fireTableRowsDeleted(row, row);
			}
		}
	}

	public void
	insertBefore(int rowIndex, Object newObj)
	{
		synchronized(mData)
		{
			if ((newObj != null) && (rowIndex > -1) && (rowIndex < mData.size()))
			{
				mData.insertElementAt(newObj, rowIndex);
				// The marker moves up even when rowIndex lies past it.
				++mBlankMarker;
				fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, -1, TableModelEvent.INSERT));
			}
		}
	}

	public void
	setRowData(Vector rowData)
	{
		if (rowData != null)
		{
			synchronized (mData)
			{
				// An equal vector leaves mData as it is, but the data is still sorted.
				if (!mData.equals(rowData))
				{
					mData.removeAllElements();
					for (int i = 0; i < rowData.size(); ++i)
					{
						mData.addElement(rowData.elementAt(i));
					}
				}
				sortData();
			}
			fireTableDataChanged();
		}
	}

	public void
	updateRow(int row, Object data)
	{
		// Follows the same marker and growth rule as setValueAt.
		if (row >= mBlankMarker)
		{
			mBlankMarker = row + 1;
		}
		if (mBlankMarker >= mData.size() - 2)
		{
			grow();
		}
		super.updateRow(row, data);
	}
}
