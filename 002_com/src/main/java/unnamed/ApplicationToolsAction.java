/*
 * Action that opens the application tools window and brings it to the front; one shared instance
 * is created lazily, and its menu label and short button label both come from the same resource
 * bundle.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Used to launch the Application Tools window.
 */

public class ApplicationToolsAction extends AppAction
   {
   private static ApplicationToolsAction instance = null;


   public synchronized static ApplicationToolsAction getInstance ()
      {
      // Synchronized so that two threads calling at once cannot each create an instance.
      return instance == null ? (instance = new ApplicationToolsAction()) : instance;
      }


   protected ApplicationToolsAction ()
      {
      super(ResourceLoader.getString("apps/uilabels/AdcActions", "APPLICATION_TOOLS_PANEL_MI"));
      putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "APPLICATION_TOOLS_PANEL_BTN"));
      }


   @Override
   public void performAction (ActionEvent event)
      {
      // display application tools window.
      AppToolsWindow.getInstance().showAndActivate();
      }

   }
