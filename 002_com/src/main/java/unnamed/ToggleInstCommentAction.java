/*
 * Shared action labelled from the TagCrossRef bundle key TOGGLE_INST_ACTION, which also supplies
 * its tooltip; performing it calls closeFilters on the tag cross reference window, and failures
 * are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleInstCommentAction
    extends AppAction
{

   private static ToggleInstCommentAction instance = null;

   protected static synchronized ToggleInstCommentAction getInstance()
   {
      return (instance == null) ? (instance = new ToggleInstCommentAction()) : instance;
   }

   private ToggleInstCommentAction()
   {
      super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_INST_ACTION"),
         new ImageIcon(
            ResourceLoader.loadImageResource("apps/images/cross_reference/instruction_comment.png")));
      setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef",
         "TOGGLE_INST_ACTION"));
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      // Any exception, including a ClassCastException from casting the shared window, is only
      // logged, with no dialog.
      try
      {
         ((TagCrossRefWindow) TagCrossRefWindow.getInstance()).closeFilters();
      } catch (Exception exception)
      {
         AppLogger.logError(exception);
      }
   }

}
