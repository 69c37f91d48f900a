/*
 * A Tab action that moves editing to the next editable cell, in one table or across a list of
 * tables. actionPerformed records the current cell, stops any edit and defers run through
 * invokeLater, so the stop completes before a new edit starts. m_row, m_col, mIndex and mCurrTable
 * carry the state between those two phases. In single mode the scan goes right and then down,
 * wrapping to row 0. In list mode, leaving a table's last row moves to row 0 of the next table in
 * the list, in the same column, cycling back to the first table.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class AdcTableTabAction extends AdcAction implements Runnable {

  JTable m_table;
  int m_row;
  int m_col;
  /**
   * Raw list of JTable; its order is the Tab order between tables.
   */
  ArrayList mTableList;
  /**
   * Set by the constructor: true for one table, false for a list.
   */
  boolean mIsSingle;
  int mIndex;
  JTable mCurrTable;

  public AdcTableTabAction( JTable table ) {
    m_table = table;
    mIsSingle = true;
  }
    
  public AdcTableTabAction( ArrayList tableList ) {
    mTableList = tableList;
    mIsSingle = false;
  }

  public void handleActionEvent( ActionEvent e) {
    actionPerformed(e);
  }

  public void actionPerformed( ActionEvent e) {
    if (mIsSingle) {
      handleSingleTable(m_table);
    } else {
        handleMultipleTables();
    }
  }

  protected void handleMultipleTables() {

      // Only the first table found editing is used. If none is editing, nothing happens, unlike
      // single mode, which falls back to the selection.
      for (int i = 0; i < mTableList.size(); i++) {
          JTable atable = (JTable) mTableList.get(i);
          if (atable.isEditing()) {
              mIndex = i;
              mCurrTable = atable;

              // Row and column are read before stopCellEditing, because they read -1 once editing
              // ends.
              m_row = mCurrTable.getEditingRow();
              m_col = mCurrTable.getEditingColumn();
              CellEditor editor = mCurrTable.getCellEditor();
              editor.stopCellEditing();

              if( m_row > -1 && m_col > -1 ) {
                SwingUtilities.invokeLater(this);
              }
              break;
          }
      }
  }

  protected void handleSingleTable(JTable t)    {
    // 1) remember the current cell, ending any edit
    if( t.isEditing() ) {
      // Read before the edit is stopped, because they read -1 afterwards.
      m_row = t.getEditingRow();
      m_col = t.getEditingColumn();

      CellEditor editor = t.getCellEditor();
      editor.stopCellEditing();
    } else {
      m_row = t.getSelectedRow();
      m_col = t.getSelectedColumn();
    }

    // 2) schedule next edit
    if( m_row > -1 && m_col > -1 ) {
      SwingUtilities.invokeLater(this);
    }
  } 

  public void run() {
    if (mIsSingle) {
      runSingle(m_table);
    } else {
        runMultiple();
    }
  }

  private void runMultiple() {
        // Example with 5 rows: from row 3 the move stays in this table, and from row 4 it goes to
        // the next table.
        if (m_row <= (mCurrTable.getRowCount()-2)) {
            runSingle(mCurrTable);
        } else if (mCurrTable != null) {
             // last row reached: continue in the first row of the next table
             mIndex++;
             // Wraps from the last table back to the first.
             if (mIndex == mTableList.size())mIndex = 0;
             JTable next = (JTable) mTableList.get(mIndex);
             mCurrTable = next;
             mCurrTable.requestFocus();
             // The next table needs at least one row and a column at index m_col.
             mCurrTable.setColumnSelectionInterval( m_col, m_col );
             mCurrTable.getSelectionModel().setSelectionInterval( 0, 0 );

              // edit if editable
              if ( mCurrTable.isCellEditable(0, m_col) &&
                    mCurrTable.editCellAt(0, m_col )) {
                // Focus moves into the editor so that typing reaches the new cell.
                mCurrTable.getEditorComponent().requestFocusInWindow();
              }
        }
  }

  private void runSingle(JTable t ) {
    boolean cellNotFound = true;

    int row = m_row;
    int col = m_col;

    // 1) move to next cell
    while (cellNotFound) {

      // Example in a 3×3 table: from (0,2) the next cell is (1,0), and from (2,2) it is (0,0).
      if (col + 1 < t.getColumnCount() ) {
        col++;
      } else {
        col = 0;
        if (row + 1 < t.getRowCount() ) {
          row++;
        } else {
          row = 0;
        }
      }

      // The loop makes at most one full lap. If no other cell is editable, it ends back on the
      // start cell.
      if ( t.isCellEditable(row, col) ) {
        cellNotFound = false;
      } else if ( (row == m_row) && (col == m_col) ) {
                    // wrapped around to the start cell
        cellNotFound = false;
      }
    }

    // 2) did we find next cell?
    if( cellNotFound == false ) {

              // 3) yes, edit the cell
              // select the cell (set row and column)
      t.setColumnSelectionInterval( col, col );
      // The cell is selected even when it cannot be edited.
      t.getSelectionModel().setSelectionInterval( row, row );

              // edit if editable
      if ( t.isCellEditable(row, col) &&
             t.editCellAt(row, col )) {
          t.getEditorComponent().requestFocusInWindow();
      }
    }
  }
}
