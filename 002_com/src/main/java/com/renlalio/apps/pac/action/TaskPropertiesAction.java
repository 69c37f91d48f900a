/*
 * Swing action that opens a task properties dialog over the main frame for a task held on the
 * shared instance. Callers store the task with setTask before the action fires. performAction
 * reads the task back through getTask and builds a new dialog on each call, and the single
 * instance is created lazily by getInstance.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

import unnamed.TaskPropertiesDialog;
import unnamed.ResourceLoader;

public class TaskPropertiesAction 
extends AppAction
{
	private static TaskPropertiesAction __instance = null;
	
	private AdcTask task = null;
	
	public static synchronized TaskPropertiesAction getInstance()
	{
		if(__instance == null)
			__instance = new TaskPropertiesAction();
		
		return( __instance);
	}
	
	protected TaskPropertiesAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TASK_PROPERTIES_MI"));
		// Uses mnemonic R, the same key set by the location, new-window and print task actions.
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "TASK_PROPERTIES_BTN"));
	}
	
    @Override
    public void performAction(ActionEvent event) 
    {
		TaskPropertiesDialog tpd = new TaskPropertiesDialog(UiUtils.mainFrame(), getTask());
		tpd.setVisible(true);
    }

	public AdcTask getTask() {
		return task;
	}

	public void setTask(AdcTask task) {
		// Storing a task leaves the enabled state unchanged.
		this.task = task;
	}
	
}
