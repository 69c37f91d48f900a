/*
 * Shared action labelled from the TagCrossRef bundle key TOGGLE_TAG_ACTION, which also supplies
 * its tooltip; performing it calls clearAllFilters on the tag cross reference window, and failures
 * are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ToggleTagAction
    extends AppAction
{

   private static ToggleTagAction instance = null;

   protected static synchronized ToggleTagAction getInstance()
   {
      return (instance == null) ? (instance = new ToggleTagAction()) : instance;
   }

   private ToggleTagAction()
   {
      super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_TAG_ACTION"),
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/tag_database.png")));
      setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef",
         "TOGGLE_TAG_ACTION"));
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      // Any exception, including a ClassCastException from casting the shared window, is only
      // logged.
      try
      {
         ((TagCrossRefWindow) TagCrossRefWindow.getInstance()).clearAllFilters();
      } catch (Exception exception)
      {
         AppLogger.logError(exception);
      }
   }

}
