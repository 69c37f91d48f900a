/*
 * Sends a set-CPU-mode command with the value 0x41 over the active comm link and shows an error
 * dialog for any nonzero reply status.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;

import java.util.Vector;

import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * Stop the PLC.
 */
public class StopPlcCommand implements Runnable, ReplyListener {
	
	/**
	 * Always this object, so handleReply below receives the reply to run.
	 */
	private ReplyListener replyHandler = this;
	
	/**
	 *  Command the PLC to stop mode
	 */
	@Override
	public void run() {
		
		PlcFacade facade = new PlcFacade();
		
		Vector<Object> parms = new Vector<Object>();
		parms.add(Integer.valueOf(0x41));
		facade.writeRawData(
				new Operation(PlcSessionManager.getActiveCommLink(),
						PlcCommands.Command.SET_CPU_MODE, parms, replyHandler));
	}
	
	/**
	 *  Handles the reply to the Stop command
	 */
	@Override
	public void handleReply(Object src, Response reply) {
		
		int status = reply.getStatus();
		// For 602 and 604 the word stop is filled into their message keys; any other nonzero
		// status shows STOP_PLC_FAILED, and 0 shows nothing. Here 604 is a plain error with no
		// error-history choice.
		if (status == 602)
			MessageDialogs.showError(UiUtils.activeWindow(),
					ResourceLoader.getBundleString(
							"apps/uilabels/AdcPlcConnect", "FAILED_EXIST_COND", "stop"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
		else if (status == 604)
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(
					"apps/uilabels/AdcPlcConnect", "FAILED_CRITICAL_ERR", "stop"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
		else if (status != 0)
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(
					"apps/uilabels/AdcPlcConnect", "STOP_PLC_FAILED"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
	}
}
