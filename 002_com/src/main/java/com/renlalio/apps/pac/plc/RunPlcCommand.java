/*
 * Sends a set-CPU-mode command with the value 0x42 over the active comm link. When this object is
 * its own reply handler, handleReply turns the reply status into an error dialog. The no-argument
 * constructor makes this object the handler; the other constructor sends the reply to the given
 * listener instead.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import unnamed.ErrorHistoryAction;
import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * Run the PLC.
 */
public class RunPlcCommand implements Runnable, ReplyListener {
	
	/**
	 * Receives the reply to the command sent by run; set once by a constructor.
	 */
	private ReplyListener replyHandler;
	
	/**
	 * Uses this object as the reply handler.
	 */
	public RunPlcCommand() {
		replyHandler = this;
	}
	
	/**
	 * Uses the given reply handler.
	 * @param replyHandler the ReplyListener instance
	 */
	public RunPlcCommand(ReplyListener replyHandler) {
		this.replyHandler = replyHandler;
	}
	
	/**
	 *  Command the PLC to Run mode
	 */
	@Override
	public void run() {
		
		PlcFacade facade = new PlcFacade();
		
		Vector<Object> parms = new Vector<Object>();
		parms.add(Integer.valueOf(0x42));
		facade.writeRawData(
				new Operation(PlcSessionManager.getActiveCommLink(),
						PlcCommands.Command.SET_CPU_MODE, parms, replyHandler));
	}
	
	/**
	 *  Handles the reply to the Run command
	 */
	@Override
	public void handleReply(Object source, Response reply) {
		
		int status = reply.getStatus();
		// Status 0 shows nothing. For 602 and 604 the word run is filled into their message keys,
		// 603 has a fixed message, and any other code shows RUN_PLC_FAILED.
		if (status == 0)
			;
		else if (status == 602)
			MessageDialogs.showError(UiUtils.activeWindow(),
					ResourceLoader.getBundleString(
							"apps/uilabels/AdcPlcConnect",
							"FAILED_EXIST_COND", "run"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
		else if (status == 604) {
			// Status 604 gets a two-button dialog so the user can open the CPU error history from
			// it.
			JOptionPane optionPane = new JOptionPane(ResourceLoader.getBundleString(
							"apps/uilabels/AdcPlcConnect",
							"FAILED_CRITICAL_ERR", "run"),
					JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
					new String[] { "Show CPU Error History", "Close" });
			JDialog dialog = optionPane.createDialog(UiUtils.mainFrame(),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
			dialog.setVisible(true);
			// The value is the chosen button label, or null when the dialog is closed without a
			// choice; only the first label starts with Show, so only it opens the history.
			Object result = optionPane.getValue();
			if (result != null && result.toString().startsWith("Show"))
				ErrorHistoryAction.getInstance().performAction((ActionEvent) null);
		}
		else if (status == 603)
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(
					"apps/uilabels/AdcPlcConnect", "FAILED_SWITCH_FORCED"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
		else
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString(
					"apps/uilabels/AdcPlcConnect", "RUN_PLC_FAILED"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
	}
}
