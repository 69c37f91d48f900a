package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class defines the action that saves a configuration.
 */

public class SaveConfigAction extends BaseAction
{
	   /**
	    * Shared instance, created on first getInstance call.
	    */
	   private static SaveConfigAction instance = null;
	   
	   /**
	    * Invoked to retrieve the singleton instance of this class.
	    * 
	    * @return singleton instance of this class
	    */
	   public static synchronized SaveConfigAction getInstance()
	   {
	      // Synchronized, so concurrent first calls create only one instance.
	      if (instance == null)
	      {
	         instance = new SaveConfigAction();
	      }
	      return (instance);
	   }
	   
	   /**
	    * Constructor for a SaveConfigAction
	    */
	   public SaveConfigAction()
	   {
	      // The icon is loaded once per instance, at construction.
	      super("Save Configuration", 
	            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/save.png")));
	   }
	   
	   
	   /**
	    * Invoked when the action occurs to save a configuration.
	    */
	   @Override
	   public void perform(ActionEvent aEvent)
	   {
	      ((BrowsePanel) BrowsePanel.setup()).saveConfiguration();
	   }
}
