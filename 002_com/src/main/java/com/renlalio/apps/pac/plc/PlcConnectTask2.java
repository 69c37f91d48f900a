/*
 * Sends a CONNECT operation to a PLC and handles the reply. run builds the parameter vector and
 * passes it to a new PlcFacade, with this object as the reply listener. On a success status,
 * handleReply copies the reported firmware and hardware details into the project link and passes
 * the link to PlcSessionManager.setCommLink. If no user accounts are loaded, it starts a
 * PlcFileFinder with this object, and a "FindFile" property change later shows dialogs and reports
 * to the callback. On any other status it shows an error, closes the link, notifies the callback
 * and may drop the VPN.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.launcher.SimulatorMonitor;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.DeviceException;
import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcConnectListener;
import unnamed.PlcFacade;
import unnamed.ProjectFile;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;
import unnamed.VersionInfo2;
import unnamed.VpnManager;

public class PlcConnectTask2 implements PropertyChangeListener, Runnable, ReplyListener {
	/**
	 * Used as the parent of the error dialogs and handed back unchanged to the callback.
	 */
	Window owner;
	AdcProjectLink projectLink;
	/**
	 * May be null; every notification below checks for null first.
	 */
	PlcConnectListener callback;
	public PlcConnectTask2(Window owner, AdcProjectLink projectLink, PlcConnectListener callback) {
		this.owner = owner;
		this.projectLink = projectLink;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Parameter positions are fixed: timeout first, release version second, and the port third
		// only when one is available, so the vector holds either two or three entries.
		Vector<Object> commandParams = new Vector<Object>();
		commandParams.add(projectLink.getPlcTimeout());
		commandParams.add(VersionInfo2.getReleaseVersion().getIntValue());

		try {
			commandParams.add(SimulatorMonitor.getInstance().getPort(AdcSystem.ContentKind.PROVISION_BACKEND));
		} catch (IllegalArgumentException ex) {
			// port parameter is left out when no port is available
		}

		PlcFacade plcFacade = new PlcFacade();
		// Passing this as the listener routes the device reply to handleReply.
		Operation operation = new Operation(projectLink, PlcCommands.Command.CONNECT, commandParams, this);
		plcFacade.writeRawData(operation);
	}

	@Override
	public void handleReply(Object origDeviceObj, Response reply) {
		int status = reply.getStatus();

		// Statuses 0 and 2 both count as success, and the actual status is passed on to the
		// callback so the listener can tell them apart.
		if(status == 0 || status == 2)
		{
			// The reply data is read by position: five ints (firmware, scan library, hardware,
			// firmware mode, firmware project version) and then an int array with the route.
			Vector<?> data = (Vector)reply.getData();
			int version = (int)data.get(0);
			int scVersion = (int)data.get(1);
			int hardwareVersion = (int)data.get(2);
			int firmwareMode = (int)data.get(3);
			int fwProjVersion = (int)data.get(4);
			int[] routeInfo = (int[])data.get(5);
			projectLink.setFirmwareVersion(version);
			projectLink.setScanLibVersion(scVersion);
			projectLink.setHardwareVersion(hardwareVersion);
			projectLink.setFirmwareMode(firmwareMode);
			projectLink.setFwProjVersion(fwProjVersion);
			projectLink.setRoute(routeInfo);

			// The link is stored in the session before the user-account check, so it is held in
			// both branches below.
			PlcSessionManager.setCommLink(projectLink);

			// With no user accounts, the callback is not called here; the file-finder path reports
			// later through propertyChange, always with status 0.
			if(PlcSessionManager.getUserAccounts() == null) {
				final File fw_image_folder = ProjectFile.getProjectFile(new File("C:\\fw_image")); //$NON-NLS-1$
				PlcFileFinder finder = new PlcFileFinder(projectLink, fw_image_folder.getPath(), this);
				// run is called directly, so the search runs on the current thread rather than on
				// a new one.
				finder.run();
			} else {
				// The service-mode warning is shown only when user accounts are already loaded.
				if(projectLink.isServiceMode()) {
					MessageDialogs.showWarning(UiUtils.activeWindow(), "CPU is in service mode and operation will be limited.", "Warning"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (this.callback != null) {
					this.callback.handlePlcConnect(owner, projectLink, status);
				}
			}
		}
		else {
			if(status == 905) { //already connected
				MessageDialogs.showError(owner,
						ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "CONNECT_EXIST"), //$NON-NLS-1$ //$NON-NLS-2$
						ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR")); //$NON-NLS-1$ //$NON-NLS-2$
			} else if(status == 908) {
				MessageDialogs.showError(owner,
						"CPU does not recognize this software version", //$NON-NLS-1$
						"Error"); //$NON-NLS-1$
			} else {
				MessageDialogs.showError(owner,
						ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "CONNECT_FAILED"), //$NON-NLS-1$ //$NON-NLS-2$
						ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR")); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// On every failure status the link is closed after the error dialog and before the
			// callback.
			new PlcFacade().closeLink(projectLink);

			if (this.callback != null) {
				this.callback.handlePlcConnect(owner, projectLink, status);
			}

			// disconnect the VPN when the PLC connection failed
			if(projectLink.getLinkSource() == 2) {
				try {
					VpnManager.getInstance().disconnect();
				} catch (DeviceException e) {
				}
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Property changes with any other name are ignored.
		if(evt.getPropertyName().equals("FindFile")) { //$NON-NLS-1$
			final Integer fileFindResult = (Integer)evt.getNewValue();

			// Posting to the event dispatch thread keeps the dialogs and the callback on the Swing
			// thread, whichever thread fires the event.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The busy indicator is hidden while the modal dialogs are up and shown again
					// afterwards.
					BusyIndicator.hideBusy(); // hide busy indicator
					// A result of 0 offers a file transfer from the PLC, and answering yes runs
					// FileTransferFromPlcAction with an event sourced from the main frame.
					if(fileFindResult != null && fileFindResult == 0) {
						int rc = JOptionPane.showConfirmDialog(UiUtils.activeWindow(),
								ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "RETREIVE_USERS_FAILED_NOTE_2"), //$NON-NLS-1$ //$NON-NLS-2$
								ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "RETREIVE_USERS_FAILED_TITLE"), //$NON-NLS-1$ //$NON-NLS-2$
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						if(rc == JOptionPane.YES_OPTION) {
							ActionEvent newEvt = new ActionEvent(UiUtils.mainFrame(), 1, ""); //$NON-NLS-1$
							FileTransferFromPlcAction.getInstance().performAction(newEvt);
						}
					} else {
						// Result 802 also marks the view out of sync; any other result, including
						// null, only shows a warning. The key suffix is 3 in simulator mode and 1
						// otherwise, e.g. RETREIVE_USERS_FAILED_NOTE_3.
						if(fileFindResult != null && fileFindResult == 802) {
							ViewDispatcher.dispatch(new SyncEvent(this, SyncEvent.SyncState.OUT_OF_SYNC));
						}
						JOptionPane.showMessageDialog(UiUtils.activeWindow(),
								ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "RETREIVE_USERS_FAILED_NOTE_" + //$NON-NLS-1$ //$NON-NLS-2$
										(projectLink.isSimulatorMode() ? 3 : 1)),
								ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "RETREIVE_USERS_FAILED_TITLE"), //$NON-NLS-1$ //$NON-NLS-2$
										JOptionPane.WARNING_MESSAGE);
					}

					BusyIndicator.revealBusy();
					if (PlcConnectTask2.this.callback != null) {
						// Status 0 is reported whatever the find result was, so the connection
						// counts as established.
						PlcConnectTask2.this.callback.handlePlcConnect(owner, projectLink, 0);
					}
				}
			});
		}
	}

}
