/*
 * Shared UDS Definitions Help action, shown with the common help icon, that opens the
 * UD_STRUCTURES help topic through HelpManager.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class UdsDefinitionsHelpAction
    extends AppAction
{

   private static UdsDefinitionsHelpAction instance = null;

   /**
    * Created on first call under the class lock; the constructor is public, so instances can also
    * be made directly.
    */
   public static synchronized UdsDefinitionsHelpAction getInstance()
   {
      return (instance == null) ? (instance = new UdsDefinitionsHelpAction()) : instance;
   }

   public UdsDefinitionsHelpAction()
   {
      super("UDS Definitions Help",
         new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
   }

   @Override
   public void performAction(ActionEvent actionevent)
   {
      HelpManager.showTopic("UD_STRUCTURES");
   }
}
