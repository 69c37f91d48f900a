/*
 * Action with a help icon that opens the alarm viewer's help topic; getInstance lazily creates one
 * shared instance, though the public constructor also allows separate instances.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Displays the help topic associated with the Alarm Viewer.
 */

public class HelpAction extends AppAction
   {

   private static HelpAction instance = null;


   public synchronized static HelpAction getInstance ()
      {
      return instance == null ? (instance = new HelpAction()) : instance;
      }


   public HelpAction ()
      {
      super("Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
      }


   @Override
   public void performAction (ActionEvent event)
      {
      HelpManager.showTopic("ALARM_VIEWER");

      }

   }
