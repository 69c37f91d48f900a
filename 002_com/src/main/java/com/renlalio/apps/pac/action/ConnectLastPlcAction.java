/*
 * Drives the action that reconnects to the most recently used PLC link; its selected flag, tooltip
 * and highlight colour follow the connection state. One shared instance registers with
 * ConnectionState and rebuilds its tooltip through updateState on each "Online" change. The last
 * link is read from AppSettings at construction and replaced through setLastLink after a
 * successful reconnect. With no stored link, or when the connector reports result 8 or 600,
 * control passes to the general connect dialog of ConnectPlcAction.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.launcher.SimulatorMonitor;
import com.renlalio.apps.pac.plc.PlcConnector;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.BcdUtil;
import unnamed.ConnectionState;
import unnamed.FeatureMatrix;
import unnamed.PlcConnectListener;
import unnamed.ResourceLoader;
import unnamed.VersionInfo2;

public class ConnectLastPlcAction extends AppAction implements PropertyChangeListener {

	/**
	 * Loaded once per instance. updateState uses selectedText while online with an active link,
	 * unselectedText for a stored last link while offline, and noPlcText when neither exists.
	 */
	private String selectedText = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_SELECTED");
	private String unselectedText = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_UNSELECTED");
	private String noPlcText = ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_PLC_UNSELECTED");

	/**
	 * Highlight shown only while connected over a link whose source is 2; the alpha of 127 makes
	 * it about half transparent.
	 */
	private static final Color selectedBgColor = new Color(23, 191, 235, 127);

	private static ConnectLastPlcAction instance = null;
	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot each build one
	 * and register two listeners.
	 */
	public static synchronized ConnectLastPlcAction getInstance() {
		return (instance == null)? instance = new ConnectLastPlcAction() : instance;
		}

	private AdcProjectLink lastLink = null;

	protected ConnectLastPlcAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_MI"), new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/connect.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_BTN"));
		putValue("selected", ConnectionState.isOnline());
		ConnectionState.AddPropertyChangeListener(this);

		// Loaded before the closing updateState call so that the offline tooltip can describe this
		// link rather than fall back to noPlcText.
		lastLink = AppSettings.getLastLink();		
		if (FeatureMatrix.Feature.SIMULATOR.isEnabled()) {
			if (lastLink != null && lastLink.isSimulatorMode()) {
				// The port arrives later; the callback sets it on the link read here, so a
				// link set meanwhile is left untouched.
				final AdcProjectLink simLink = lastLink;
				SimulatorMonitor.getInstance().getPortAsync(integer -> {simLink.setPortNumber(integer);}, AdcSystem.ContentKind.PROGRAM);
				}
			}

		updateState(ConnectionState.isOnline());
		}

	/**
	 * Persists the link to AppSettings as well as keeping it in the field, then refreshes the
	 * tooltip so the new link shows at once.
	 */
	public void setLastLink(AdcProjectLink link) {
		AppSettings.setLastLink(link);
		lastLink = link;
		updateState(ConnectionState.isOnline());
		}
	
	/**
	 * Example: offline with a last link named P1 whose connection string is C gives unselectedText
	 * + " P1(C)", plus the VPN suffix when its source is 2; the background colour is cleared on
	 * every offline path.
	 */
	private void updateState(final boolean isOnline) {
		putValue("selected", isOnline);
		String shortDesc;
		AdcProjectLink activeLink = PlcSessionManager.getActiveCommLink();
		if (isOnline && activeLink != null) {
			shortDesc = selectedText + " " + describeLink(activeLink);
			int linkSource = activeLink.getLinkSource();
			if (linkSource == 2) {
				shortDesc+=" via StrideLinx VPN";
				putValue("SelBGColor", selectedBgColor);
			} else {
				putValue("SelBGColor", null);
			}
		} else {
			if (lastLink != null) {
				shortDesc = unselectedText + " " + describeLink(lastLink);
				int linkSource = lastLink.getLinkSource();
				if (linkSource == 2) {
					shortDesc+=" using StrideLinx VPN";
				}
			} else {
				shortDesc = noPlcText;
			}
			putValue("SelBGColor", null);
		}
		putValue("ShortDescription", shortDesc);
		}
	
	private static String describeLink(AdcProjectLink link) {
		return link.getPlcName() + "(" + link.getConnectionFullStr() + ")";
		}
	
	@Override
	public void performAction(ActionEvent e) {
		if (ConnectionState.isOnline()) {
			/* to be safe, if already connected - do nothing */
			return;
			}
		
		// Connecting needs a non-null license key accepted by BcdUtil.matchesTag; otherwise only
		// an error dialog is shown.
		String licenseKey = VersionInfo2.getLicenseKey();
		if (licenseKey!=null && BcdUtil.matchesTag(licenseKey)) {
	        if (lastLink==null) {
				/* invoke connect plc */
				ConnectPlcAction.getInstance().performAction(e);
				}
			else {
				// On OK the same link is stored again and the project is synced against the CPU
				// through the link the connector passes back. Results 8 and 600 open the general
				// connect dialog with the original event; any other result, such as 12, is
				// ignored.
				PlcConnectListener listener = new PlcConnectListener() {
				        @Override
						public void handlePlcConnect(Window src_wnd, Object link, int result) {
							if (result==JOptionPane.OK_OPTION){
								setLastLink(lastLink);
								PlcSessionManager.syncProjectWithCpuOnPrompt(ProjectManager.getCurrentProject(), (AdcProjectLink)link);
								}
							else if (result==8 || result==600)
								ConnectPlcAction.getInstance().performAction(e);
							}
					};
				PlcConnector.connect(UiUtils.mainFrame(), lastLink, listener);
		    	}
			}
		else {
			JOptionPane.showMessageDialog(UiUtils.mainFrame(), 
										  "A valid license is required to perform this operation", 
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
			}
		}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Online"))
			updateState(evt.getNewValue().equals(Boolean.TRUE));
		}
}
