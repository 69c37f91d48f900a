/*
 * Offers one shared action, created on first request, for PID tuning. Its label and icon are
 * fixed, its short name and tooltip come from the same bundle key, and running it asks the
 * PidTuningFrame singleton to reload its PIDs.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TunePidAction extends AppAction
{
	private static TunePidAction instance = null;

	protected static synchronized TunePidAction getInstance()
	{
		if (instance == null)
		{
			instance = new TunePidAction();
		}
		return instance;
	}

	private TunePidAction()
	{
		super("Tune PID", new ImageIcon(
				ResourceLoader.loadImageResource("apps/images/pid_tuning/new_pid_tune_tab.png")));
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_PID_TUNE_TAB"));
		this.putValue(SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions", "NEW_PID_TUNE_TAB"));
	}

	@Override
	public void performAction(ActionEvent ae)
	{
		PidTuningFrame thePidTuningFrame = (PidTuningFrame) PidTuningFrame.getInstance();
		thePidTuningFrame.reloadPids();
	}
}
