/*
 * Sends SET_CPU_MODE with the single parameter 69 to the session's active link and shows an error
 * dialog when the reply status is non-zero; a successful reply produces no output.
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

public class PlcDebugModeTask implements Runnable, ReplyListener
{

	public void run() {

		PlcFacade plcFacade = new PlcFacade();

		Vector<Object> cpuModeParams = new Vector<Object>();
		cpuModeParams.add(69);

		// The target is whatever link PlcSessionManager holds as active at the moment run is
		// called.
		Operation operation = new Operation(PlcSessionManager.getActiveCommLink(), PlcCommands.Command.SET_CPU_MODE, cpuModeParams, this);

		plcFacade.writeRawData(operation);
	}

	public void handleReply(Object origDeviceObj, Response reply)
	{
		if(reply.getStatus() != 0){
			MessageDialogs.showError(UiUtils.activeWindow(),
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "DEBUG_PLC_FAILED"), //$NON-NLS-1$ //$NON-NLS-2$
					ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
