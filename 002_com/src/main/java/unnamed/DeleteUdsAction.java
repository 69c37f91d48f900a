/*
 * Shared Delete UDS action that asks the UDS definitions window to delete its selection; any
 * exception is logged without a dialog.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DeleteUdsAction
    extends AppAction
{

   private static DeleteUdsAction instance = null;

   public static synchronized DeleteUdsAction getInstance()
   {
      return (instance == null) ? (instance = new DeleteUdsAction()) : instance;
   }

   public DeleteUdsAction()
   {
      super("Delete UDS",
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/uds_icon_delete.png")));
      // Turns on AppAction state tracking, which the copy and export actions do not request.
      enableStateTracking();
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      try
      {
         UdsDefinitionsWindow.getInstance().deleteSelected();
      } catch (Exception exception)
      {
         AppLogger.logError(exception);
      }
   }
}
