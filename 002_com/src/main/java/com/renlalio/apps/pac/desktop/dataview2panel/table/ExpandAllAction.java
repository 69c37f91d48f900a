package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.AppAction;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

import unnamed.LegacyErrorLogger;

/**
 * ExpandAllAction expands all rows contained within the tree structure for the table parm it has been built to serve 
 *
 */

public class ExpandAllAction extends AppAction {
  private HierarchicalTable table=null;
  
  /**
   * Create a new Expand All Action
   * @param table - The table for the action
   * @return - a new ExpandAllAction for the table
   */
  synchronized static protected ExpandAllAction create(HierarchicalTable table) {
    // Each call builds a new action, so every table gets its own instance bound to it.
    return new ExpandAllAction(table);
  }
  private ExpandAllAction(HierarchicalTable target) {
    super("Expand All");
    setShortDescription("Expand All");
    table=target;
  }
  /**
   * Expand all rows of the table
   */
  @Override
  public void performAction(ActionEvent actionEvent) {
    // Errors while expanding are logged rather than propagated out of the action.
    try {
      table.expandAllRows();
    } catch(Exception ex) {
      LegacyErrorLogger.logError(ex);
    }
  }
}
