/*
 * Action with a refresh icon that tells the alarm viewer's shared instance to reload its data; the
 * synchronized getInstance lazily creates one shared instance of this action, though the public
 * constructor also allows separate ones.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * This action reloads the data shown in the alarm viewer.
 */

public class RefreshAlarmsAction extends AppAction
   {

   private static RefreshAlarmsAction instance = null;


   public synchronized static RefreshAlarmsAction getInstance ()
      {
      return instance == null ? (instance = new RefreshAlarmsAction()) : instance;
      }


   public RefreshAlarmsAction ()
      {
      super("Refresh Alarms", new ImageIcon(ResourceLoader.loadImageResource("apps/images/alarms/refresh.png")));
      }


   @Override
   public void performAction (ActionEvent event)
      {
      ((AlarmViewer) AlarmViewer.getInstance()).reloadData();
      }
   }
