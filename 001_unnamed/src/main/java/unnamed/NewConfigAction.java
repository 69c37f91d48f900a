package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class defines the action that creates a new configuration.
 */

public class NewConfigAction extends BaseAction
{
   /**
    * Shared instance, created on first getInstance call.
    */
   private static NewConfigAction instance = null;
   
   /**
    * Invoked to retrieve the singleton instance of this class.
    * 
    * @return singleton instance of this class
    */
   public static synchronized NewConfigAction getInstance()
   {
      // Synchronized, so concurrent first calls create only one instance.
      if (instance == null)
      {
         instance = new NewConfigAction();
      }
      return (instance);
   }
   
   /**
    * Constructor for a NewConfigAction
    */
   public NewConfigAction()
   {
      // The icon is loaded once per instance, at construction.
      super("New Configuration", 
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/new.png")));
   }
   
   /**
    * Invoked when the action occurs to create a new configuration.
    */
   @Override
   public void perform(ActionEvent aEvent)
   {
      ((BrowsePanel) BrowsePanel.setup()).newConfiguration();
   }
}
