/*
 * Checks the project link with TagValidator, passing the reconnect flag, and turns the result into
 * an error dialog on owner: status 8 shows the timeout text, any other non-zero status shows the
 * failure text, and 0 shows nothing. As a ReplyListener it shows the failure text for any reply
 * whose status is not 0. All text comes from the AdcPlcConnect labels.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Window;

import unnamed.TagValidator;
import unnamed.ResourceLoader;
import unnamed.Response;
import unnamed.ReplyListener;

/**
 * Runs the request for the project link and shows an error dialog
 * when it times out or fails.
 */
public class PlcConnectTask implements Runnable, ReplyListener {
	
	Window owner;
	
	AdcProjectLink projectLink;

	boolean reconnect;
	
	public PlcConnectTask(Window owner, AdcProjectLink projectLink, boolean reconnect) {
		this.owner = owner;
		this.projectLink = projectLink;
		this.reconnect = reconnect;
	}
	
	@Override
	public void run() {
		TagValidator validator = new TagValidator();
		int status = validator.validate(projectLink, reconnect);
		// 8 = timeout, 0 = success
		if(status == 8) {
			DialogHelper.showError(owner, ResourceLoader.getText("apps/uilabels/AdcPlcConnect", "BLINK_TIMEOUT"), ResourceLoader.getText("apps/uilabels/AdcPlcConnect", "ERROR"));
		} else if (status != 0) {
			DialogHelper.showError(owner, ResourceLoader.getText("apps/uilabels/AdcPlcConnect", "BLINK_FAILED"), ResourceLoader.getText("apps/uilabels/AdcPlcConnect", "ERROR"));
		}
	}

	@Override
	public void handleReply(Object source, Response response) {
		// Unlike run(), a reply status of 8 gets the general failure text here, not the timeout
		// text.
		if (response.getStatus() != 0) {
			DialogHelper.showError(owner, ResourceLoader.getText("apps/uilabels/AdcPlcConnect", "BLINK_FAILED"), ResourceLoader.getText("apps/uilabels/AdcPlcConnect", "ERROR"));
		}
	}


	
}
