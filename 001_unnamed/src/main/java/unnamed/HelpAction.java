package unnamed;

import com.renlalio.helper.AdcAppHelper;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class defines the action that shows the application help.
 */

public class HelpAction extends BaseAction
{
   private static HelpAction instance = null;

   /**
    * Creates the shared instance on first use. Synchronized, so concurrent first calls get one
    * instance.
    */
   public static synchronized HelpAction getInstance()
   {
      if (instance == null)
      {
         instance = new HelpAction();
      }
      return (instance);
   }

   public HelpAction()
   {
      super("Help", new ImageIcon(ResourceUtil.loadImage("apps/images/common/help.png")));
   }

   @Override
   public void perform(ActionEvent aEvent)
   {
      AdcAppHelper.showHelp();
   }
}
