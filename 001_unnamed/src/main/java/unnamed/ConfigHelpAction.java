package unnamed;

import com.renlalio.helper.AdcAppHelper;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class defines the action that shows the application help.
 */

public class ConfigHelpAction extends BaseAction
{
   private static ConfigHelpAction instance = null;

   /**
    * Creates the shared instance on first use. Synchronized, so concurrent first calls get one
    * instance.
    */
   public static synchronized ConfigHelpAction getInstance()
   {
      if (instance == null)
      {
         instance = new ConfigHelpAction();
      }
      return (instance);
   }

   public ConfigHelpAction()
   {
      super("Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
   }

   @Override
   public void perform(ActionEvent aEvent)
   {
      AdcAppHelper.showHelp();
   }
}
