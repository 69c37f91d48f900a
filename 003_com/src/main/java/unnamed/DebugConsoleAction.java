/*
 * An action that opens a new DTLS debug console window each time it is performed, with one lazily
 * created instance handed out by getInstance.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

/**
 * The DebugConsoleAction class provides user interface actions for the DTLS Debug Console dialog.
 */
public class DebugConsoleAction extends AppAction {
  
  /**
   * Singleton class instance.
   */
  private static DebugConsoleAction instance = null;
  
  /**
   * Get singleton instance.
   *
   * @return The DebugConsoleAction instance.
   */
  public static DebugConsoleAction getInstance() {
    // The first call builds the action and loads its icon; every later call returns that same
    // object.
    if (instance == null) {
      instance = new DebugConsoleAction();
    }
    return instance;
  }
  
  /**
   * Create debug console action.
   */
  private DebugConsoleAction() {
    super("DTLS Debug Console", new ImageIcon(ResourceLoader.loadImageResource("apps/images/data_logger.png")));
    putValue("SHORTNAME", "DTLS Debug Console");
    putValue(SHORT_DESCRIPTION, "DTLS Debug Console");
  }
  
  /**
   * Opens the DTLS debug console.
   */
  @Override
  public void performAction(ActionEvent event) {
    // Each invocation creates a separate console with its own refresh thread. The console's
    // constructor already makes it visible.
    new DtlsDebugConsole().setVisible(true);
  }
}
