/*
 * Swing action that opens an ImportExportDialog over the main frame with the arguments 1 and
 * false. It starts disabled and registers with ActionEnabler under the project OPENED and CLOSED
 * actions. A single shared instance is created lazily by getInstance.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import java.awt.event.ActionEvent;

import unnamed.ResourceLoader;

public class ExportInstanceTagsAction 
extends AppAction
{
	private static ExportInstanceTagsAction __instance = null;
	
	public static synchronized ExportInstanceTagsAction getInstance()
	{
		if(__instance == null)
			__instance = new ExportInstanceTagsAction();
		
		return( __instance);
	}
	
	protected ExportInstanceTagsAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EXPORT_INST_TAGS"));
		// Disabled at construction, before any project event has arrived.
		setEnabled(false);
		
		ActionEnabler.register(	ViewEvents.ProjectEvent.ProjectAction.OPENED,
								ViewEvents.ProjectEvent.ProjectAction.CLOSED,
								this);
	}
	
    @Override
    public void performAction(ActionEvent event) 
    {
    	// A new dialog is built on each call, so no dialog object is reused between invocations.
    	ImportExportDialog ied = new ImportExportDialog(UiUtils.mainFrame(),  1, false);
    	ied.setVisible(true);    	
    }
    
}
