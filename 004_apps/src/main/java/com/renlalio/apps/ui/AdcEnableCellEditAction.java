/*
 * Moves cell editing to the next row, or the previous row when reverse is set, in the same column
 * and wrapping around, for one table or across a list of tables. actionPerformed stops any current
 * edit and computes the target cell, then queues run on the Swing event thread, which selects that
 * cell and starts editing it if it is editable. In multi-table mode, moving past a table's ends
 * switches to the neighbouring table in the list, wrapping between the last and first.
 */
package com.renlalio.apps.ui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class AdcEnableCellEditAction extends AdcAction implements Runnable
{
  JTable m_table;
  int m_newRow, m_newCol;
  ArrayList mTableList;
  boolean mIsSingle;
  int mIndex;
  JTable mCurrTable;

  boolean reverse = false;

  public AdcEnableCellEditAction(JTable table)
  {
    m_table = table;
    mIsSingle = true;
  }

  public AdcEnableCellEditAction(JTable table, boolean reverse)
  {
    m_table = table;
    mIsSingle = true;
    this.reverse = reverse;
  }

  public AdcEnableCellEditAction(ArrayList tableList)
  {
    mTableList = tableList;
    mIsSingle = false;
  }

  public void handleActionEvent(ActionEvent e)
  {
    actionPerformed(e);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (mIsSingle == true)
      handleSingle(m_table);
    else
      handleMultipleTables();
  }

  protected void handleMultipleTables()
  {
    JTable atable;
    for (int i = 0; i < mTableList.size(); i++) // find the first one with a selection
      {
        atable = (JTable) mTableList.get(i);
        if (atable.getSelectedRow() > -1)
        {
          mIndex = i;
          mCurrTable = atable;
          // The row is only stepped here; runMultiple checks the bounds and decides between
          // staying in this table and moving to another.
          m_newRow = mCurrTable.getSelectedRow() + (reverse ? -1 : 1);
          m_newCol = mCurrTable.getSelectedColumn();
          // Without a selected column there is no cell to move to, so nothing is queued.
          if (m_newCol > -1)
            SwingUtilities.invokeLater(this);
          break;
        }
      }
  }

  private void handleSingle(JTable t)
  {
    try
    {
      CellEditor editor = t.getCellEditor(t.getSelectedRow(), t.getSelectedColumn());
      if (editor != null)
      {
        // Stopping the edit commits the value typed so far before the selection moves.
        editor.stopCellEditing();
      }
    } catch (ArrayIndexOutOfBoundsException aex)
    {
      // thrown when there is no valid selected cell; nothing to stop
    }

    // If stopping failed, the table is still editing and its editing cell is the starting point;
    // otherwise the selection is.
    if (t.isEditing())
    {
      m_newRow = t.getEditingRow() + (reverse ? -1 : 1);
      m_newCol = t.getEditingColumn();
    } else
    {
      m_newRow = t.getSelectedRow() + (reverse ? -1 : 1);
      m_newCol = t.getSelectedColumn();
    }
    if (m_newCol > -1)
    {
      int focusToRow = m_newRow;
      if (!reverse)
      {
        // Example with 5 rows moving forward from row 4: m_newRow is 5, which equals getRowCount,
        // so row 0 is scrolled into view.
        focusToRow = (t.getRowCount() == m_newRow) ? 0 : focusToRow;
      } else
      {
        focusToRow = (t.getRowCount() == m_newRow || m_newRow == -1) ? t.getRowCount() : focusToRow;
      }

      Rectangle rect = t.getCellRect(focusToRow, 0, true);
      t.scrollRectToVisible(rect);
      // Selection and editing are deferred until after the current event finishes.
      SwingUtilities.invokeLater(this);
    }
  }

  public void run()
  {
    if (mIsSingle == true)
      runSingle(m_table);
    else
      runMultiple();
  }

  private void runMultiple()
  {
    // Example moving forward with 5 rows: m_newRow 3 stays in this table, while m_newRow 5 moves
    // to the next table.
    if ((reverse && m_newRow >= 0) || (!reverse && m_newRow < mCurrTable.getRowCount()))
      runSingle(mCurrTable);
    else
    {
      if (mCurrTable != null)
        mCurrTable.clearSelection();
      else
        return;

      // The table index wraps: forward from the last table goes to 0, and back from 0 goes to the
      // last table.
      mIndex = reverse ? ((mIndex <= 0) ? mTableList.size() - 1 : mIndex - 1) : ((mIndex >= mTableList.size() - 1) ? 0 : mIndex + 1);
      JTable t = (JTable) mTableList.get(mIndex);
      mCurrTable = t;
      mCurrTable.setColumnSelectionInterval(m_newCol, m_newCol);
      int newRow = reverse ? t.getRowCount() - 1 : 0;// last row if reverse, else first
      mCurrTable.getSelectionModel().setSelectionInterval(newRow, newRow);
      if (mCurrTable.isCellEditable(newRow, m_newCol))
        if (mCurrTable.editCellAt(newRow, m_newCol))
          mCurrTable.getEditorComponent().requestFocusInWindow();
    }
  }

  private void runSingle(JTable t)
  {
    // Wraps the row: forward past the end goes to row 0, and backward before row 0 goes to the
    // last row.
    m_newRow = reverse ? (m_newRow < 0 ? (t.getRowCount() - 1) : m_newRow) : ((m_newRow >= t.getRowCount()) ? 0 : m_newRow);
    t.setColumnSelectionInterval(m_newCol, m_newCol);
    t.getSelectionModel().setSelectionInterval(m_newRow, m_newRow);

    if (t.isCellEditable(m_newRow, m_newCol))
    {
      if (t.editCellAt(m_newRow, m_newCol))
      {
        t.getEditorComponent().requestFocusInWindow();
      }
    }
  }

}
