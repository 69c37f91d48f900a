/*
 * Builds the alarm viewer's toolbar: a bordered, stretched bar with acknowledge-all and refresh
 * buttons, then a separator and a help button, followed by the base class's trailing items.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.ui.ActionButton;

public class AlarmViewerToolbar extends StyledToolbar
{
   public AlarmViewerToolbar()
      {
      super("Alarm Viewer Toolbar");
      init();
      }


   private void init()
      {
      setBorderPainted(true);
      setStretch(true);

      // add buttons
      add(new ActionButton(AcknowledgeAllAction.getInstance()));
      add(new ActionButton(RefreshAlarmsAction.getInstance()));
      addSeparator();
		add(new ActionButton(HelpAction.getInstance()));
      addTrailingItems();
      }
}
