/*
 * Inserts rows into a DataViewTable3 when its edit lock is off, choosing by action command. The
 * menu label opens a dialog asking for a count. Any other non-null command is parsed as the count,
 * so "3" passes 3 to insertRows.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

/**
 * Add Rows action
 */
public class InsertRowsAction extends AppAction {
  protected InsertRowsAction(DataViewTable3 table) {
    super("Insert Rows...");
    setUserData(table);
  }

  @Override
  public void performAction(ActionEvent actionEvent) {
    actionPerformed(actionEvent);
  }
   
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    DataViewTable3 table = (DataViewTable3) getUserData();
    String command=null;
    if (!table.isEditLocked()) {
        int previous = 0;
        command = actionEvent.getActionCommand();
        if (command == null) {
            int rowCount = 6;
        } else if ("Insert Rows...".equals(command)) {
            // show dialog to prompt for number of rows
            new InsertRowsDialog(UiUtils.windowOf(table), table).setVisible(true);
        } else {
            // A non-numeric command makes new Integer throw NumberFormatException.
            table.insertRows(true, new Integer(command));
        }
    }
  }
}
