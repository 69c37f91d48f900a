/*
 * Pastes the system clipboard into a DataViewTable3 through its row transfer handler, and is bound
 * to Ctrl+V. The table is stored as user data when the action is built. Each action stops any open
 * cell edit, reads the clipboard contents and hands them to the handler's importData.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.AppAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class PasteAction extends AppAction {
  private DataViewTable3 targetTable;

  /**
   * Creates a Paste action that will place contents in the system clipboard to the table contained by the
   * component parm
   */
  protected PasteAction(DataViewTable3 table) {
    super("Paste", new ImageIcon(ResourceLoader.loadImageResource("apps/images/paste.png")));
    KeyStroke pasteKey=KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
    putValue(ACCELERATOR_KEY, pasteKey );
    setUserData(table);
  }

  @Override
  public void performAction(ActionEvent e) {
      actionPerformed(e);
  }
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    if (userData instanceof DataViewTable3) {
      // The field is overwritten on every action, so it holds only the table most recently pasted
      // into.
      targetTable = (DataViewTable3) userData;
      // The open editor is committed first, so a value still being typed is applied before the
      // pasted rows change the table.
      if (targetTable.isEditing()) {
          targetTable.getCellEditor().stopCellEditing();
      }
      Transferable content = systemClipboard.getContents(targetTable);
      // The table's handler must be a DataViewRowTransferHandler, or the cast throws
      // ClassCastException.
      DataViewRowTransferHandler dataViewRowTransferHandler = (DataViewRowTransferHandler)targetTable.getTransferHandler();
      dataViewRowTransferHandler.importData(targetTable, content);
    }
  }
}
