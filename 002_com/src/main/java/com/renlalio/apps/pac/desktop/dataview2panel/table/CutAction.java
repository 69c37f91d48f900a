package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.AppAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import unnamed.ResourceLoader;

/**
 * Exports the selected rows of the bound table to the system clipboard as a move.
 */
public class CutAction extends AppAction {
  private boolean cutPending=false;

 /**
   * Creates a Cut action which operates on the table contained by the component parm
   */
  protected CutAction(DataViewTable3 table) {
    super("Cut", new ImageIcon(ResourceLoader.loadImageResource("apps/images/cut.png")));
    KeyStroke cutKey=KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK);
    putValue(ACCELERATOR_KEY, cutKey);
    setUserData(table);
  }

  @Override
  public void performAction(ActionEvent e) {
      actionPerformed(e);
    }
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // Only a DataViewTable3 is handled; any other user data makes the action a no-op.
    if (userData instanceof DataViewTable3) {
      //Export the selected rows to the clipboard as a move
      DataViewRowTransferHandler tableTransferHandler = (DataViewRowTransferHandler) ((DataViewTable3) userData).getTransferHandler();
      // MOVE marks the export as a cut rather than a copy; the effect on the source rows is left
      // to the transfer handler.
      tableTransferHandler.exportToClipboard((DataViewTable3) userData, systemClipboard, TransferHandler.MOVE);
      
    }
  }
}
