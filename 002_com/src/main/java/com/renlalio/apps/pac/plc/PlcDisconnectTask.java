package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcUserAccount;

import java.awt.Window;

import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcConnectListener;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.RequestSender;
import unnamed.ResourceLoader;
import unnamed.Response;
import unnamed.VpnManager;

/**
 * Sends DISCONNECT and handles the reply. Statuses 0 and 904 close the session, and any other
 * status shows an error instead. VPN teardown and the callback run whatever the status.
 */
public class PlcDisconnectTask implements Runnable, ReplyListener
{
	Window owner;
	AdcPlc plc;
	AdcProjectLink projectLink;
	boolean disconnectLink; //Flag to indicate disconnect link (VPN) along with CPU connection
 	AdcUserAccount userAccount;
 	PlcConnectListener callback;

	/**
	 * This constructor always takes the VPN link down along with the CPU connection.
	 */
	public PlcDisconnectTask(Window owner, AdcUserAccount user, AdcProjectLink projectLink, PlcConnectListener callback) {
		this.owner = owner;
		this.projectLink = projectLink;
 		this.userAccount = user;
 		this.callback = callback;
 		this.disconnectLink = true;
	}

	//Variant of constructor to accept flag to indicate whether or not to disconnect VPN connection
	public PlcDisconnectTask(Window owner, AdcUserAccount user, AdcProjectLink projectLink, PlcConnectListener callback, boolean disconnectLink) {
		this.owner = owner;
		this.projectLink = projectLink;
 		this.userAccount = user;
 		this.callback = callback;

		this.disconnectLink = disconnectLink;
	}

	public void run() {

		PlcFacade plcFacade = new PlcFacade();
		Operation operation = null;

 		AdcProjectLink aProLink = projectLink;

 		if(aProLink != null) {
 			operation = new Operation(projectLink, PlcCommands.Command.DISCONNECT, null, this);
 		}else {
 			operation = new Operation(plc, PlcCommands.Command.DISCONNECT, null, this);
 		}

 		String plcName = aProLink != null ? aProLink.getPlcName() : null;
 		if(aProLink != null && (plcName == null || plcName.length() <= 0)) {
 			aProLink.getPlcId();
 		}

		plcFacade.writeRawData(operation);
	}

	//Bring down the VPN connection
	private void disconnectWireless() {
		// Only link source 2 has a VPN to bring down. Exceptions are ignored so the callback still
		// runs.
		if(projectLink.getLinkSource() == 2)
		{
			try {
				VpnManager.getInstance().disconnect();
			} catch(Exception ex) {			}
		}
	}

	@Override
	public void handleReply(Object origDeviceObj, Response reply)
	{
		if(reply.getStatus() == 0){
			// Remove and clean up the CPU session
 			RequestSender.closeSession(origDeviceObj);
		}
		else if(reply.getStatus() == 904) {
 			RequestSender.closeSession(origDeviceObj);
		}
		else{
			MessageDialogs.showError(owner,
 					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "DISCONNECT_FAILED"), //$NON-NLS-1$ //$NON-NLS-2$
					 ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		//Disconnect VPN based on flag indicating whether or not project wants to disconnect it
		if(disconnectLink)
			disconnectWireless();

		// The callback receives the raw reply status, including failures.
		if (this.callback != null) {
			this.callback.onPlcConnect(owner, origDeviceObj, reply.getStatus());
		}
	}

}
