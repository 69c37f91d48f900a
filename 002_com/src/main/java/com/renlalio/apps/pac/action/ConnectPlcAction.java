/*
 * Opens the PLC connection dialog after a license check and, when the reported result is OK, syncs
 * the current project with the CPU on the link the dialog passes back.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.CpuConnectionsPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.BcdUtil;
import unnamed.ResourceLoader;
import unnamed.PlcConnectListener;
import unnamed.VersionInfo2;

public class ConnectPlcAction extends AppAction
{
	private static ConnectPlcAction instance = null;

	public static synchronized ConnectPlcAction getInstance() {
		return (instance==null) ? (instance=new ConnectPlcAction()) : instance;
		}
	
	protected ConnectPlcAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_PLC_MI"), new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/choose_pac.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_PLC_BTN"));
		}
	
	@Override
	public void performAction(ActionEvent e) {
        // Only OK_OPTION acts; other results, including the 12 sent by connectPlc, leave the
        // project untouched.
        connectPlc(e, (src_wnd, link, result) -> {
			if (result == JOptionPane.OK_OPTION) {
				PlcSessionManager.syncProjectWithCpuOnPrompt(ProjectManager.getCurrentProject(), (AdcProjectLink) link);
				}
            });
		}
	
	/**
	 * Perform the connect operation
	 * @param e
	 */
	public void connectPlc(ActionEvent e, PlcConnectListener plcConnectListener) {
		String licenseKey = VersionInfo2.getLicenseKey();
        // With no key or a rejected key the method returns without showing a dialog and without
        // calling the listener.
        if (licenseKey != null && BcdUtil.matchesTag(licenseKey)) {
			/* valid license, show dialog */
			BaseDialog dlg = new CpuConnectionsPanel(plcConnectListener);
			dlg.setVisible(true);
			// Checked once setVisible returns. When the dialog's button bar is disabled, the
			// listener is told with a null window, a null link and result 12; a null listener
			// skips the call.
			if (!dlg.isButtonBarEnabled() && plcConnectListener!=null) {
				/* update whoever is watching the connection status */
				plcConnectListener.handlePlcConnect(null, null, 12);
				}
			}
		}
}
