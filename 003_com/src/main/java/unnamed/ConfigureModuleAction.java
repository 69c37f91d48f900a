/*
 * An action bound to one SlotHeader that opens a ConfigureModuleDialog for it over the main
 * window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;

/**
 * The ConfigureModuleAction class provides the ability to configure properties of a module.
 */
public class ConfigureModuleAction extends ActionBase {
  
  private SlotHeader module = null;
  
  /**
   * Create configure module action.
   */
  protected ConfigureModuleAction(SlotHeader module) {
    super("Configure Module...");
    this.module = module;
  }
  
  @Override
  public void performAction(ActionEvent e) {
    // Both entry points lead to the same handler, so performing the action and firing it as a
    // listener both open the dialog.
    actionPerformed(e);
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    new ConfigureModuleDialog(WindowUtil.getMainWindow(), module).setVisible(true);
  }
}
