/*
 * Swing action that opens an ImportThirdPartyDialog over the main frame. It registers with
 * ActionEnabler under the project OPENED and CLOSED actions, turns on state tracking, and then
 * starts disabled. A single shared instance is created lazily by getInstance.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportThirdPartyDialog;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import unnamed.ResourceLoader;

public class ImportThirdPartyTagsAction 
extends AppAction
{
	private static ImportThirdPartyTagsAction __instance = null;
	
	public static synchronized ImportThirdPartyTagsAction getInstance()
	{
		if(__instance == null)
			__instance = new ImportThirdPartyTagsAction();
		
		return( __instance);
	}
	
	protected ImportThirdPartyTagsAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "IMPORT_THIRD_PARTY_TAGS"));
		ActionEnabler.register(	ViewEvents.ProjectEvent.ProjectAction.OPENED,
								ViewEvents.ProjectEvent.ProjectAction.CLOSED,
								this);
		// State tracking is switched on after registration and before the action is disabled, in
		// the same order as the other import actions.
		enableStateTracking();
		setEnabled(false);
	}
	
    @Override
    public void performAction(ActionEvent event) 
    {
    	// A new dialog is built on each call, so no dialog object is reused between invocations.
    	ImportThirdPartyDialog ited = new ImportThirdPartyDialog(UiUtils.mainFrame());
    	ited.setVisible(true);  					
    }
    
}
