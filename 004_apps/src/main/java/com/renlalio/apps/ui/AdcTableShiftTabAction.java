package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Moves editing to the previous editable cell. It wraps from the first column to the last column
 * of the row above, and from the first row to the last.
 */
public class AdcTableShiftTabAction  extends AdcAction implements Runnable{

  JTable m_table;
  int m_row;
  int m_col;


  public AdcTableShiftTabAction( JTable table ) {
    m_table = table;
  }

  public void handleActionEvent( ActionEvent e) {
    actionPerformed(e);
  }

  public void actionPerformed( ActionEvent e ) {
    // 1) remember the current cell, ending any edit
    if( m_table.isEditing() ) {
      m_row = m_table.getEditingRow();
      m_col = m_table.getEditingColumn();

      CellEditor editor = m_table.getCellEditor();
      // Stopping the edit first commits the value typed into the current cell.
      editor.stopCellEditing();
    } else {
      m_row = m_table.getSelectedRow();
      m_col = m_table.getSelectedColumn();
    }

    // 2) schedule next edit
    if( m_row > -1 && m_col > -1 ) {
      // Deferred so the stop-editing events finish before the next cell is selected.
      SwingUtilities.invokeLater(this);
    }
  }

  public void run() {
    // The loop always ends: after at most rows times columns steps it reaches the start cell
    // again. If no other cell is editable, the start cell is reselected and edited only if it is
    // editable.
    boolean cellNotFound = true;

    int row = m_row;
    int col = m_col;

    // 1) move to previous cell
    while (cellNotFound) {

      if (col > 0) {
        col--;
      } else {
        col = (m_table.getColumnCount()-1);
        if (row > 0) {
          row--;
        } else {
          row = (m_table.getRowCount()-1);
        }
      }

      if ( m_table.isCellEditable(row, col) ) {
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
      m_table.setColumnSelectionInterval( col, col );
      m_table.getSelectionModel().setSelectionInterval( row, row );

      // edit if editable
      if ( m_table.isCellEditable(row, col) &&
            m_table.editCellAt(row, col )) {
        m_table.getEditorComponent().requestFocusInWindow();
      }
    }
  }
}
