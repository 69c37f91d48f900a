/*
 * Builds the alarms toolbar from the shared delete, settings and help actions, with a separator
 * before help and the standard trailing items last.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.ui.ActionButton;

public class AlarmsToolbar extends StyledToolbar {
    
    public AlarmsToolbar(boolean showLabels) {
	super("Alarms Toolbar");
	init();
    }

    private void init() {
	setBorderPainted(true);
	setStretch(true);
	add(new ActionButton(DeleteAlarmAction.getInstance()));
	add(new ActionButton(SettingsAction.getInstance()));
	addSeparator();
	add(new ActionButton(HelpAlarmAction.getInstance()));
	addTrailingItems();
    }
    
}
