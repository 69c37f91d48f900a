package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.ui.AppAction;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

import unnamed.LegacyErrorLogger;

/**
 * CollapseAllAction collapses all rows contained within the tree structure for the table parm it has been built to serve 
 *
 */

public class CollapseAllAction extends AppAction {
  private static CollapseAllAction instance=null;
  private HierarchicalTable table=null;
  
  /**
   * Create a new Collapse All Action
   * @param table - The table for the action
   * @return - a new CollapseAllAction for the table
   */
  synchronized static protected CollapseAllAction create(HierarchicalTable table) {
    // Each call builds a new action, so every table gets its own instance bound to it.
    return new CollapseAllAction(table);
  }
  private CollapseAllAction(HierarchicalTable target) {
    super("Collapse All");
    setShortDescription("Collapse All");
    table=target;
  }
  /**
   * Collapse all rows of the table
   */
  @Override
  public void performAction(ActionEvent actionEvent) {
    // Errors while collapsing are logged rather than propagated out of the action.
    try {
      table.collapseAllRows();
    } catch(Exception ex) {
      LegacyErrorLogger.logError(ex);
    }
  }
}
