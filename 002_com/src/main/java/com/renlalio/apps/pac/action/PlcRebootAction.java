/*
 * Reboots the connected PLC through a background task; the action is enabled only while online on
 * a link that is not in simulator mode. The listener and the constructor apply the same rule, so
 * the state is correct both at startup and after each "Online" change.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcRebootTask;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.ConnectionState;
import unnamed.ResourceLoader;

/**
 * The command used to reboot the PLC.
 */
public class PlcRebootAction extends AppAction {
	
	private static PlcRebootAction instance = null;
	public static synchronized PlcRebootAction getInstance() {
		return (instance==null) ? (instance=new PlcRebootAction()) : (instance);
		}
	
	protected PlcRebootAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PLC_REBOOT_MI"));
		ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
			    @Override
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("Online")) {
						boolean isOnline = evt.getNewValue().equals(Boolean.TRUE);
						// The && stops the link lookup when offline, so the active link is queried
						// only while online.
						boolean isSimulatorMode = isOnline && PlcSessionManager.getActiveCommLink().isSimulatorMode();
						setEnabled(isOnline && !isSimulatorMode);
	
						final String disabledInSimulatorMessage = "Disabled in simulator mode";
						// A null description clears the simulator tooltip when the action becomes
						// usable again or goes offline.
						setShortDescription(isSimulatorMode ? disabledInSimulatorMessage : null);
						}
					}
			});
		// The initial state applies the same online and simulator checks as the listener.
		boolean isOnlineNow = ConnectionState.isOnline();
		boolean isSimulatorModeNow = isOnlineNow && PlcSessionManager.getActiveCommLink().isSimulatorMode();
		setEnabled(isOnlineNow && !isSimulatorModeNow);
		setShortDescription(isSimulatorModeNow ? "Disabled in simulator mode" : null);
		}
	
	@Override
	public void performAction(ActionEvent e) {
		// The task runs on its own thread so the menu returns at once; with no active link an
		// error dialog is shown instead.
		if (PlcSessionManager.getActiveCommLink()!=null) {
			new Thread(new PlcRebootTask(PlcSessionManager.getActiveCommLink())).start();
			}
		else {
			MessageDialogs.showError(UiUtils.mainFrame(), 
									 ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "NO_PLC_LINK"),
									 ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
			}
		}
}
