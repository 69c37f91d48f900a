/*
 * Drives the disconnect action, whose selected flag and tooltip follow the connection state and
 * whose trigger closes the active PLC link on a background thread. The single instance registers
 * with ConnectionState and rebuilds its tooltip on each "Online" change.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcDisconnectTask;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

import unnamed.ConnectionState;
import unnamed.ResourceLoader;

public class DisconnectPlcAction extends AppAction implements PropertyChangeListener {

	/**
	 * idleText is shown while offline or when no active link exists; activeText is followed by the
	 * active link's name and connection string.
	 */
	private String idleText = ResourceLoader.getBundleString("apps/uilabels/AdcActions","DISCONNECT_PLC_SELECTED");
	private String activeText = ResourceLoader.getBundleString("apps/uilabels/AdcActions","DISCONNECT_PLC_UNSELECTED");

	private static DisconnectPlcAction instance = null;
	public static synchronized DisconnectPlcAction getInstance() {
		return (instance==null) ? instance = new DisconnectPlcAction() : instance;
		}
	
	protected DisconnectPlcAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DISCONNECT_PLC_MI"), new ImageIcon(
			ResourceLoader.loadImageResource("apps/images/disconnect.png")));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "DISCONNECT_PLC_BTN"));
		// The initial tooltip comes from the state at construction; later changes arrive through
		// propertyChange.
		updateState(ConnectionState.isOnline());
		ConnectionState.AddPropertyChangeListener(this);
		}
	
	private void updateState(boolean iOnline) {
		com.renlalio.common.model.project.AdcProjectLink activeLink = null;
		String shortDesc;
		// The flag is the inverse of the online state, the opposite of ConnectLastPlcAction, which
		// stores the online state itself.
		putValue("selected", !iOnline);
		activeLink = PlcSessionManager.getActiveCommLink();
		if (iOnline && activeLink != null) {
			shortDesc = activeText + " " + activeLink.getPlcName() + "(" + activeLink.getConnectionFullStr() + ")";
			int linkSource = activeLink.getLinkSource();
			if (linkSource == 2) {
				shortDesc+=" [closes StrideLinx VPN connection]";
				}
			}
		else {
			shortDesc = idleText;
			}
		putValue("ShortDescription", shortDesc);
		}
	
	@Override
	public void performAction(ActionEvent e) {
		com.renlalio.common.model.project.AdcProjectLink activeLink = PlcSessionManager.getActiveCommLink();
		if (activeLink != null) {
			// The disconnect runs on its own thread so the caller returns at once; with no active
			// link the action does nothing.
			PlcDisconnectTask task = new PlcDisconnectTask(UiUtils.mainFrame(), null, activeLink, null);
			new Thread(task).start();
			}
		}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Online"))
			updateState(evt.getNewValue().equals(Boolean.TRUE));
		}
}
