/*
 * Controls monitoring for one task. The action is enabled only when the CPU is online, login rules
 * allow monitoring, the link is in full mode and the task's scan option is not 3; otherwise the
 * tooltip names the first check that fails. Toggling goes through confirmMonitor, which can refuse
 * or ask before monitoring is switched on, and the button is reset when the request is declined.
 * The flag starts from the saved setting unless suppressed, and callers update the enabled state
 * through refreshState.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.ui.LoginManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.security.AdcAllowedModes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.ConnectionState;
import unnamed.ResourceLoader;

public class MonitorTaskAction extends AppAction {

	private AdcTask task;
	private boolean monitoring;

	public MonitorTaskAction(AdcTask task, boolean suppressMonitorForOnlineOnly) {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "MONITOR_MI"), new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/monitor.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "MONITOR_BTN"));
		putValue("FOCUSABLE", Boolean.FALSE);
		
		this.task = task;
		
		// when suppressMonitorForOnlineOnly is set, monitoring starts off regardless of the saved setting
		this.monitoring = suppressMonitorForOnlineOnly ? false : AppSettings.getEnableMonitor();

		refreshState();
	}

	/**
	 * Sets only the flag; the action's selected state, which the tooltip reads, is not changed
	 * here.
	 */
	public void setMonitoring(boolean monitoring) {
		this.monitoring = monitoring;
	}

	public boolean isMonitoring() {
		return monitoring;
	}

	/**
	 * The checks run in order and the first failure sets the text; the active link is queried only
	 * after the online test has passed.
	 */
	public void refreshState() {

		boolean disable = true;

		LoginManager login = LoginManager.getInstance();
		String shortDesc = "";
		if (!ConnectionState.isOnline()) {
			shortDesc = "<html>Monitor is disabled<br>The CPU is not online</html>";
		} else if (login.requiresLogin() && !login.canMonitor()) {
			shortDesc = "<html>Monitor is disabled due to active security<br>Please enter a valid login to activate</html>";				
		} else if (PlcSessionManager.getActiveCommLink().isFullMode() == false) {
			shortDesc = "<html>Monitor is disabled<br>The CPU is in Service Mode</html>";
		} else if(task.getScanOption() == 3) {
			shortDesc = "<html>Monitor is disabled<br>Disabled tasks cannot be monitored</html>";
		} else {
			disable = false;
			Boolean selected = getSelectedFlag();
			// A null selected flag reads as not selected.
			shortDesc = selected != null && selected ? "Monitoring" : "Monitor this task";
		}

		setShortDescription(shortDesc);
		setEnabled(!disable);
	}

	@Override
	public void performAction(ActionEvent evt) {

		// The button has already toggled when this runs, so its state is the requested one; if
		// confirmation fails it is flipped back to match the unchanged flag.
		AbstractButton abstractButton = (AbstractButton)evt.getSource();
		boolean monitorSelected = abstractButton.isSelected();

		if (confirmMonitor(monitorSelected)) {
			super.setSelected(monitorSelected);
			monitoring = monitorSelected;
		} else {
			abstractButton.setSelected(!monitorSelected);
		}
	}

	private boolean confirmMonitor(boolean monitor) {

		// Only switching on is checked; switching off always succeeds. A value of 2 from
		// IsMonitorAllowed refuses with an error, and an out-of-sync project needs a Yes to
		// proceed.
		if (monitor) {
			if (AdcAllowedModes.IsMonitorAllowed() == 2)	{
				MessageDialogs.showError(UiUtils.mainFrame(),
										 ResourceLoader.getBundleString("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"), 
										 ResourceLoader.getBundleString("apps/uilabels/AdcActions", "ERROR"));	
				return false;
				}
			else if (SyncEvent.getLastSyncState() == SyncEvent.SyncState.OUT_OF_SYNC) {
				int result = JOptionPane.showConfirmDialog(
                        UiUtils.mainFrame(), 
					    "<html>Differences were detected between the project in the workspace<br>and the project in the CPU. Monitor may not work correctly.<br>Do you still want to continue?</html>",         
					    "Monitor Warning",
					    JOptionPane.YES_NO_OPTION);

					return result == JOptionPane.YES_OPTION;
				}
			}
		
		return true;
	}
}
