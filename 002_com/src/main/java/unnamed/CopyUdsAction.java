/*
 * One shared Copy UDS action that asks the UDS definitions window to copy its selection; any
 * failure is first reported in an error dialog over the active window carrying the exception
 * message.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CopyUdsAction
    extends AppAction
{

   private static CopyUdsAction instance = null;

   /**
    * Creates the instance on first call; synchronized, so concurrent first calls still produce
    * only one.
    */
   public static synchronized CopyUdsAction getInstance()
   {
      return (instance == null) ? (instance = new CopyUdsAction()) : instance;
   }

   private CopyUdsAction()
   {
      super("Copy UDS",
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/copy_uds.png")));
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      try
      {
         UdsDefinitionsWindow.getInstance().copySelected();
      } catch (Exception exception)
      {
         // Tells the user first, then passes the exception to the shared handler.
         JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Failed to copy UDS: "
            + exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
         AppLogger.logError(exception);
      }
   }

}
