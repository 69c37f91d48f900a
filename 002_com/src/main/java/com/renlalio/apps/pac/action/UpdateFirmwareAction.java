/*
 * Opens the firmware upgrade dialog from one shared action. The dialog gets four callbacks: two
 * refresh the PLC session online or offline, one reads the firmware image folder from the app
 * settings, and one stores it back. The dialog does this work through the callbacks and never
 * touches those services itself.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.plc.module.FirmwareUpgradeDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Shows a <code>FirmwareUpgradeDialog</code> for updating firmware.
 * 
 * @see com.renlalio.apps.pac.plc.module.FirmwareUpgradeDialog
 *
 */
public class UpdateFirmwareAction extends AppAction {

	private static UpdateFirmwareAction instance = null;
	
	/**
	 * The lazy creation is synchronized, so callers racing on first use still share one instance.
	 */
	public synchronized static UpdateFirmwareAction getInstance() {
		if (instance == null) 
			instance = new UpdateFirmwareAction();
		
		return instance;
	}

	protected UpdateFirmwareAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "UPDATE_FIRMWARE_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/flash.png")));
		
		// The short name comes from a separate button-label key, so toolbar text can differ from
		// the menu text.
		this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions","UPDATE_FIRMWARE_BTN"));
	}

	/**
	 * Launches a <code>FirmwareUpgradeDialog</code> for updating firmware.
	 */
	@Override
	public void performAction(ActionEvent e) {
		// A new dialog is built for each run and is owned by the desktop frame.
		FirmwareUpgradeDialog dialog = new FirmwareUpgradeDialog(
				DesktopFrame2.getInstance(),
				() -> { PlcSessionManager.refreshOnline(); }, // online refresh
				() -> { PlcSessionManager.refreshOffline(); }, // offline refresh
				() -> { return AppSettings.getFwImageDir(); }, // image dir
				(dir) -> { AppSettings.setFwImageDir(dir); } // save image dir
				);
		
		dialog.setVisible(true);
	}

}
