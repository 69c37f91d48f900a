/*
 * A popup menu that always offers Expand All and Collapse All. When it is opened over a
 * ModuleTable column whose slot holds an analog module with a mutable data range, it also adds
 * Configure Module for that slot.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcAnalogModule;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.Component;
import java.awt.Point;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The ContextPopupMenu class displays a pop-up menu of options that can be executed on a module value.
 */
public class ContextPopupMenu extends JPopupMenu {
  
  public ContextPopupMenu(Component parent, Point p) {
    Action a;

    a = new ExpandAllAction();
    add(a);

    a = new CollapseAllAction();
    add(a);
    addSeparator();
    
    // locate the module table the menu was opened on
    ModuleTable table = null;
    // Opened directly on the table, the point is already in table coordinates. On a SelectionGrid,
    // no module entry is offered. Anywhere else, the enclosing ModuleTable is looked up and the
    // point converted into its coordinates.
    if (parent instanceof ModuleTable) {
      table = (ModuleTable)parent;
    }
    else if (parent instanceof IoPointTable) {
      // a selection grid offers no module actions
    }
    else {
      table = (ModuleTable)SwingUtilities.getAncestorOfClass(ModuleTable.class, parent);
      p = SwingUtilities.convertPoint(parent, p, table);
    }

    // A null table, whether there was no enclosing ModuleTable or the parent was a grid, leaves
    // only the expand and collapse entries.
    if (table != null) {
      // Row 0 of each column holds that slot's SlotHeader, and columnAtPoint picks the column
      // under the click point.
      AbstractModulePanel slotHeader = (AbstractModulePanel)table.getValueAt(0, table.columnAtPoint(p));
      AdcModule module = slotHeader.getModule();
      if ((module instanceof AdcAnalogModule) && ((AdcAnalogModule)module).isDataRangeMutable()) {
        addSeparator();
        a = new ConfigureModuleAction(slotHeader);
        add(a);
      }
    }
  }
}
