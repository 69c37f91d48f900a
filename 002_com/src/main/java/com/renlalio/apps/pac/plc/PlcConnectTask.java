/*
 * Connects to a PLC for a project link and reports failures in error dialogs whose text comes from
 * the AdcPlcConnect resource bundle. run performs the connection through PlcFacade and picks the
 * message from the returned status. handleReply reports a non-zero status carried in a reply. Both
 * use the same parent window, and a zero status shows nothing.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Window;

import unnamed.ResourceLoader;
import unnamed.PlcFacade;
import unnamed.Response;
import unnamed.ReplyListener;

public class PlcConnectTask implements Runnable, ReplyListener
{
	Window parentWindow;
	AdcProjectLink projectLink;
	boolean reconnect;

	public PlcConnectTask(Window parentWindow, AdcProjectLink projectLink, boolean reconnect)
	{
		this.parentWindow = parentWindow;
		this.projectLink = projectLink;
		this.reconnect = reconnect;
	}

	@Override
	public void run()
	{
		// connectPlc returns a status code: 0 shows nothing, 8 selects the timeout text, and any
		// other value selects the general failure text.
		int status = new PlcFacade().connectPlc(projectLink, reconnect);
		if (status == 8)
			MessageDialogs.showError(parentWindow,
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "BLINK_TIMEOUT"),
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
		else if (status != 0)
			MessageDialogs.showError(parentWindow,
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "BLINK_FAILED"),
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
	}

	@Override
	public void handleReply(Object source, Response reply)
	{
		if (reply.getStatus() != 0)
			MessageDialogs.showError(parentWindow,
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "BLINK_FAILED"),
				ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "ERROR"));
	}
}
