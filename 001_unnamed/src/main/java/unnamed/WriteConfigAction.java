package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class defines the action that writes a configuration.
 */

public class WriteConfigAction extends BaseAction
{
	   /**
	    * Shared instance, created on first getInstance call.
	    */
	   private static WriteConfigAction instance = null;
	   
	   /**
	    * Invoked to retrieve the singleton instance of this class.
	    * 
	    * @return singleton instance of this class
	    */
	   public static synchronized WriteConfigAction getInstance()
	   {
	      // Synchronized, so concurrent first calls create only one instance.
	      if (instance == null)
	      {
	         instance = new WriteConfigAction();
	      }
	      return (instance);
	   }
	   
	   /**
	    * Constructor for a WriteConfigAction
	    */
	   public WriteConfigAction()
	   {
	      // The icon is loaded once per instance, at construction.
	      super("Write Configuration", 
	            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/write.png")));
	   }
	   
	   
	   /**
	    * Invoked when the action occurs to write a configuration.
	    */
	   @Override
	   public void perform(ActionEvent aEvent)
	   {
	      ((BrowsePanel) BrowsePanel.setup()).resetConfiguration();
	   }
}
