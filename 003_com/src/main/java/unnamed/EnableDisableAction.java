/*
 * An action that toggles the enabled state of the module selected in ModuleTree, handed out as one
 * shared instance. Any exception from the toggle is logged instead of being passed to the caller.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;

/**
 * The EnableDisableAction class provides the ability to enable or disable a module.
 */
public class EnableDisableAction extends ActionBase {
  
  /**
   * Singleton instance.
   */
  private static EnableDisableAction instance = null;
  
  /**
   * Create singleton instance for this class.
   */
  protected static synchronized EnableDisableAction getInstance() {
    // The method is synchronized, so even concurrent first calls create exactly one instance.
    return instance == null ? (instance = new EnableDisableAction()) : instance;
  }
  
  /***
   * Create enable/disable action.
   */
  private EnableDisableAction() {
    super("Enable/Disable");
  }
  
  /**
   * Enable or disable the currently selected module.
   */
  @Override
  public void performAction(ActionEvent e) {
    try {
      ModuleTree.getInstance().toggleEnabled();
    }
    catch (Exception ex) {
      ErrorLog.logError(ex);
    }
  }
}
