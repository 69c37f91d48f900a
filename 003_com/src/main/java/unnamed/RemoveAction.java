/*
 * An action that removes the selected ModuleTree nodes, handed out as one shared instance. Any
 * exception is logged rather than thrown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;

/**
 * The RemoveAction class provides the ability to remove a specified node and its children.
 */
public class RemoveAction extends ActionBase {
  
  /**
   * Singleton instance.
   */
  private static RemoveAction instance = null;
  
  /**
   * Create singleton instance for this class.
   */
  protected static synchronized RemoveAction getInstance() {
    // The method is synchronized, so concurrent first calls still produce a single instance.
    return instance == null ? (instance = new RemoveAction()) : instance;
  }

  /**
   * Create remove action.
   */
  private RemoveAction() {
    super("Remove");
  }

  /**
   * Remove selected nodes from tree.
   */
  @Override
  public void performAction(ActionEvent e) {
    try {
      ModuleTree.getInstance().removeSelected();
    }
    catch (Exception ex) {
      ErrorLog.logError(ex);
    }
  }
}
