package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.datatransfer.ClipboardDndHandler;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import unnamed.ResourceLoader;

/**
 * Copies the selected rows of the bound table to the system clipboard.
 */
public class CopyAction extends AppAction {

    /**
     * Creates a Copy actions that can copy tags from the bound table to the system clipboard
     */
    public CopyAction(DataViewTable table) {
      super("Copy", new ImageIcon(ResourceLoader.loadImageResource("apps/images/copy.png")));
      putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
      setUserData(table);
    }
    
    @Override
    public void performAction(ActionEvent e) {
        actionPerformed(e);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      // The bound table is kept as user data; when it is not a DataViewTable the action does
      // nothing.
      if (userData instanceof DataViewTable) {
        DataViewTable table = (DataViewTable) userData;
        // The cast requires the table's transfer handler to be a ClipboardDndHandler, as
        // DataViewTable2 installs; any other handler throws ClassCastException.
        ClipboardDndHandler transferHandler = (ClipboardDndHandler) table.getTransferHandler();
        transferHandler.exportToClipboard(table, systemClipboard, TransferHandler.COPY);
      }
    }
}
