/*
 * Swing action that opens an ImportExportDialog over the main frame with the arguments 1 and true.
 * It registers with ActionEnabler under the project OPENED and CLOSED actions, turns on state
 * tracking, and then starts disabled. A single shared instance is created lazily by getInstance.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import unnamed.ResourceLoader;

public class ImportInstanceTagsAction 
extends AppAction
{
	private static ImportInstanceTagsAction __instance = null;
	
	public static synchronized ImportInstanceTagsAction getInstance()
	{
		if(__instance == null)
			__instance = new ImportInstanceTagsAction();
		
		return( __instance);
	}
	
	protected ImportInstanceTagsAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "IMPORT_INST_TAGS"));
		ActionEnabler.register(	ViewEvents.ProjectEvent.ProjectAction.OPENED,
								ViewEvents.ProjectEvent.ProjectAction.CLOSED,
								this);
		// Unlike the export actions, state tracking is switched on here, before the action is
		// disabled.
		enableStateTracking();
		setEnabled(false);
	}
	
    @Override
    public void performAction(ActionEvent event) 
    {
       	// A new dialog is built on each call, so no dialog object is reused.
       	ImportExportDialog ied = new ImportExportDialog(UiUtils.mainFrame(),  1, true);
    	ied.setVisible(true);    	
    }
    
}
