/*
 * Keeps the table's rows in its own Vector (mData) rather than in DefaultTableModel's row storage,
 * and answers JTable cell reads, writes and editability by delegating to each row's
 * AdcTableRowModel. Column identifiers still go through DefaultTableModel, so the column count
 * comes from there while the row count comes from mData. Most mutators lock mData, change it,
 * re-sort it through sortData when a sort column is set, then fire a TableModelEvent so views
 * repaint. Sorting uses one comparator (an AdcComparator unless one is supplied), told which
 * column to compare; it sorts ascending and then reverses for descending.
 */
package com.renlalio.apps.table;

import com.renlalio.apps.pac.desktop.dataviewpanel.AdcDataViewRowModel;
import unnamed.TagUtils;
import com.renlalio.common.model.tag.AdcBoolean;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class AdcTableModel extends DefaultTableModel {

    /**
     * Holds every row; elements are the row objects, which cell access casts to AdcTableRowModel.
     * The vector itself is the lock for the synchronized blocks below.
     */
    protected Vector mData = new Vector();
    /**
     * -1 means unsorted; sortData and updateRow test for a value above -1.
     */
    protected int mSortColumn = -1;
    protected boolean mAscending = true;
    /**
     * Created on first use in sortData when none was set through setComparator.
     */
    protected AdcComparatorIfc mComparator;

    public AdcTableModel() {
        mData = new Vector();
    }

    /**
     * Keeps the caller's vector itself, not a copy, and does not sort it.
     */
    public AdcTableModel(Vector data, Vector columnNames) {
        mData = data;
        setColumnIdentifiers(columnNames);
    }

    /**
     * Replaces the reference, so the caller's vector is then sorted in place and later edited by
     * this model.
     */
    public void setData(Vector data) {
        mData = data;
        sortData();
        fireTableDataChanged();
    }

    public void setColumns(Vector columns) {
        setColumnIdentifiers(columns);
    }

    /**
     * Empties the current vector, which may be one a caller passed in; no event is fired.
     */
    public void dispose() {
        if(mData != null) mData.clear();
    }

    void setSortColumn(int columnIndex) {
        mSortColumn = columnIndex;
    }

    int getSortColumn() {
        return mSortColumn;
    }

    void setSortDirection(boolean ascending) {
        mAscending = ascending;
    }

    boolean getSortDirection() {
        return mAscending;
    }

    /**
     * Unlike deleteRow, an out-of-range index is not checked here, so the Vector throws.
     */
    public void removeRow(int inRow) {
        mData.remove(inRow);
        fireTableDataChanged();
    }

    public int getRowCount() {
        if(mData != null) return mData.size();
        else return 0;
    }

    public Object getValueAt(int pRow, int pColumn) {
        Object valueObj = null;
        // Out-of-range rows yield an empty string instead of throwing.
        if (pRow < 0 || pRow >= getRowCount()) {
            return new String("");
        }
        // Checked against the column identifiers, not against the row's own getColumnCount.
        if (pColumn >= getColumnCount()) {
            return new String("Error:Column does not exist");
        }

        synchronized(mData) {
          AdcTableRowModel rowModel = (AdcTableRowModel) mData.elementAt(pRow);
          valueObj = rowModel.getColumnValue(pColumn);
        }

        return valueObj;
    }

  public Class getColumnClass(int columnIndex) {
      Class colClass = Object.class;
      // The whole column's class comes from row 0: if row 0 holds an Integer in column 2, column 2
      // reports Integer; a null value leaves Object, and a row that is not an AdcTableRowModel
      // reports its own class.
      if (getRowCount() > 0) {
          Object row = mData.elementAt(0);
          if (row instanceof AdcTableRowModel) {
              AdcTableRowModel rowModel = (AdcTableRowModel) row;
              Object value = rowModel.getColumnValue(columnIndex);
              if (value != null) {
                colClass = value.getClass();
              }
          }
          else colClass = row.getClass();
      }
      return colClass;
  }

  /**
   * Same rule as getColumnClass, applied to one row instead of row 0.
   */
  public Class getCellClass(int row, int columnIndex) {
      Class colClass = Object.class;
      if (getRowCount() > row) {
          Object rowObj = mData.elementAt(row);
          if (rowObj instanceof AdcTableRowModel) {
              AdcTableRowModel rowModel = (AdcTableRowModel) rowObj;
              Object value = rowModel.getColumnValue(columnIndex);
              if (value != null) {
                colClass = value.getClass();
              }
          }
          else colClass = rowObj.getClass();
      }
      return colClass;
  }

    public void setValueAt(Object aValue, int row, int column) {
      synchronized(mData) {
        AdcTableRowModel rowModel = (AdcTableRowModel) mData.elementAt(row);

        // here we check to see if we need to convert what's coming from the
        // cell editor into a new AdcBoolean object
        Object rowObj = getRowObj(row);
        // Only rows that are AdcDataViewRowModel of a boolean data type get the conversion below.
        if (rowObj instanceof AdcDataViewRowModel) {
          AdcDataViewRowModel rowData = (AdcDataViewRowModel)rowObj;
          if(TagUtils.isBooleanType(rowData.getDataType()) &&
              aValue instanceof AdcBoolean) {
            // Rebuilds the AdcBoolean as true only when its value equals Boolean.TRUE, so any
            // other value becomes false.
            aValue = new AdcBoolean(Boolean.TRUE.equals(((AdcBoolean)aValue).getValue()));
          }
        }
        rowModel.setColumnValue(aValue, column);

        // An edit in the sort column can move the row, so the data is re-sorted while still
        // locked.
        if (column == mSortColumn) {
          sortData();
        }
      }
        // Events fire outside the lock; after a possible re-sort the edited row's index may be
        // stale, so the whole table is refreshed instead of one cell.
        if (column == mSortColumn) {
            fireTableDataChanged();
        }
        else {
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * A null row skips the replacement but an update event is still fired.
     */
    public void updateRow(int row, Object data) {

      if(data != null) {
        synchronized(mData) {
          mData.setElementAt(data, row);
          sortData();
        }
      }
      // Any active sort column may have moved rows, so a single-row event would point at the wrong
      // row.
      if (mSortColumn > -1) {
        fireTableDataChanged();
      }
      else {
        fireTableRowsUpdated(row, row);
      }
    }

  public boolean isCellEditable(int row, int col) {
      boolean isEditable = true;
      synchronized(mData) {
        AdcTableRowModel rowModel = (AdcTableRowModel) mData.elementAt(row);
        isEditable = rowModel.isCellEditable(col);
      }

      return isEditable;
  }

  /**
   * Flips the direction on every call whatever the column: starting from ascending, the first
   * sort(2) sorts column 2 descending and the next ascending.
   */
  public void sort(int column) {
      setSortColumn(column);
      setSortDirection(!mAscending);
      sortData();
      fireTableDataChanged();
  }

  void sortData() {
      if (mSortColumn > -1 && mData != null) {

		  // if no comparator was set, create a new one
		if (mComparator == null) {
		  mComparator = new AdcComparator();
		}

		mComparator.setColumnToCompare(mSortColumn);
          // Collections.sort is stable, so equal rows keep their order when ascending.
          Collections.sort(mData, mComparator);

          // Descending is the ascending result reversed, which also reverses the order of rows
          // that compare equal.
          if (!mAscending) {
              Collections.reverse(mData);
          }
      }
  }

  public void setComparator(AdcComparatorIfc comparator) {
	mComparator = comparator;
  }
  
  /**
   * Returns the Object that resides at the target table row.
   * 
   * @param index - row index
   */
  public Object getRowObj(int index) {

    Object row = null;

    synchronized(mData) {
      // An index at or past the end returns null instead of throwing.
      if(index < mData.size()) {
        row = mData.get(index);
      }
    }

    return row;
  }

  /**
   * Returns the table row that the target Object resides at.
   *
   * @param row Object to search for
   *
   * @return the index of the row
   */
  public int getRowForObj(Object row) {
    synchronized (mData) {
      // indexOf matches with equals and returns -1 when the object is absent.
      return mData.indexOf(row);
    }
  }

  public void addRow(Object row) {
    // A null row is ignored; with a sort column set the new row lands where the sort puts it,
    // otherwise at the end.
    if (row != null) {
      synchronized(mData) {
        mData.addElement(row);
        sortData();
      }
      fireTableDataChanged();
    }
  }

  public void addRows(Vector rows) {
    if (rows != null) {
      // Null elements are skipped, and the batch is sorted and announced once rather than per row.
      synchronized(mData) {
        Iterator iter = rows.iterator();
        while (iter.hasNext()) {
          Object row = iter.next();
          if (row != null) {
            mData.addElement(row);
          }
        }
        sortData();
      }
      fireTableDataChanged();
    }
  }

  public void deleteRow(int row) {
    synchronized(mData) {
      // An index outside 0..size-1 is ignored silently; the delete event is fired while the lock
      // is held.
      if(row < mData.size() && row > -1) {
        mData.removeElementAt(row);
        fireTableRowsDeleted(row, row);
      }
    }
  }

  /**
   * Inserts the object before row supplied
   *
   * @param rowIndex the index where we want the insert to occur. We'll
   *                 put the new row immediately before the current location.
   * @param newObj Object to be inserted into the table at rowIndex
   */
  public void insertBefore(int rowIndex, Object newObj) {
    synchronized(mData) {
      if(newObj != null && rowIndex > -1) {
        if (rowIndex >= mData.size()) {
          mData.ensureCapacity(rowIndex);
        }
        // Clamped to the end: with 4 rows, rowIndex 9 inserts at 4. The row is not sorted into
        // place.
        int insertAt = Math.min(rowIndex, mData.size());
        mData.insertElementAt(newObj, insertAt);
        fireTableChanged(
          new TableModelEvent(this, insertAt, insertAt,
                              TableModelEvent.ALL_COLUMNS,
                              TableModelEvent.INSERT));
      }
    }
  }

  public void deleteRows(int[] index) {
    // Deletes from the end of the array so earlier removals do not shift later indexes: for {1,
    // 3}, row 3 goes before row 1, which holds when the array is ascending.
    for(int i = index.length - 1; i >= 0; i--) {
      deleteRow(index[i]);
    }
  }

  public void setRowData(Vector rowData) {

    if(rowData != null) {
      synchronized(mData) {
        // Copies into the existing vector rather than replacing it, so anyone holding getData's
        // result sees the new rows; the copy is skipped when the contents already match.
        if(!mData.equals(rowData)) {
          mData.removeAllElements();
          for(int i = 0; i < rowData.size(); i++) {
            mData.addElement(rowData.elementAt(i));
          }
        }
        sortData();
      }
      fireTableDataChanged();
    }
  }

  /**
   * Returns the live vector; changes made through it bypass sorting and table events.
   */
  public Vector getData() {
    return mData;
  }
}
