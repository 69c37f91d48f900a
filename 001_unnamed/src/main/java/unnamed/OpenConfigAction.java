package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This class defines the action that opens a configuration.
 */

public class OpenConfigAction extends BaseAction
{
	   /**
	    * Shared instance, created on first getInstance call.
	    */
	   private static OpenConfigAction instance = null;
	   
	   /**
	    * Invoked to retrieve the singleton instance of this class.
	    * 
	    * @return singleton instance of this class
	    */
	   public static synchronized OpenConfigAction getInstance()
	   {
	      // Synchronized, so concurrent first calls create only one instance.
	      if (instance == null)
	      {
	         instance = new OpenConfigAction();
	      }
	      return (instance);
	   }
	   
	   /**
	    * Constructor for a OpenConfigAction
	    */
	   public OpenConfigAction()
	   {
	      // The icon is loaded once per instance, at construction.
	      super("Open Configuration", 
	            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/open.png")));
	   }
	   
	   
	   /**
	    * Invoked when the action occurs to open a configuration.
	    */
	   @Override
	   public void perform(ActionEvent aEvent)
	   {
	      ((BrowsePanel) BrowsePanel.setup()).openConfiguration();
	   }
}
