/*
 * Shared action labelled from the TagCrossRef bundle key TOGGLE_TASK_ACTION, which also supplies
 * its tooltip; performing it calls openFilters on the tag cross reference window, and failures are
 * logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleTaskAction
    extends AppAction
{

   private static ToggleTaskAction instance = null;

   protected static synchronized ToggleTaskAction getInstance()
   {
      return (instance == null) ? (instance = new ToggleTaskAction()) : instance;
   }

   private ToggleTaskAction()
   {
      super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_TASK_ACTION"),
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_editor.png")));
      setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef",
         "TOGGLE_TASK_ACTION"));
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      // Any exception, including a ClassCastException from casting the shared window, is only
      // logged.
      try
      {
         ((TagCrossRefWindow) TagCrossRefWindow.getInstance()).openFilters();
      } catch (Exception exception)
      {
         AppLogger.logError(exception);
      }
   }

}
