/*
 * An action that removes all children of the selected ModuleTree nodes, handed out as one shared
 * instance. Exceptions are logged rather than thrown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;

/**
 * The RemoveAllAction class provides the ability to remove all children of a specified node.
 */
public class RemoveAllAction extends ActionBase {
  
  /**
   * Singleton instance.
   */
  private static RemoveAllAction instance = null;
  
  /**
   * Create singleton instance for this class.
   */
  protected static synchronized RemoveAllAction getInstance() {
    // The method is synchronized, so concurrent first calls still produce a single instance.
    return instance == null ? (instance = new RemoveAllAction()) : instance;
  }

  /**
   * Create remove all children action.
   */
  private RemoveAllAction() {
    super("Remove All");
  }

  /**
   * Remove all children from selected nodes.
   */
  @Override
  public void performAction(ActionEvent e) {
    try {
      ModuleTree.getInstance().removeAllChildren();
    }
    catch (Exception ex) {
      ErrorLog.logError(ex);
    }
  }
}
