/*
 * Action that opens the event history window. One shared instance is built on first request and
 * takes its name, short name and tooltip from the same bundle key and its icon from an image
 * resource. When run, it shows and activates the frame's single instance.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class EventHistoryAction extends AppAction {

	private static EventHistoryAction instance = null;

	/**
	 * Synchronized so concurrent first calls cannot build two instances.
	 */
	public synchronized static EventHistoryAction getInstance() {
		if (instance == null)
			instance = new EventHistoryAction();
		return instance;
	}

    protected EventHistoryAction() {
    	super(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "EVENT_HISTORY"),
    			new ImageIcon(ResourceLoader.loadImageResource("apps/images/plc_event_history.png")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "EVENT_HISTORY"));
		putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "EVENT_HISTORY"));
    }

    @Override
    public void performAction(ActionEvent e) {
    	EventHistoryFrame.getInstance().showAndActivate();
    }
}
