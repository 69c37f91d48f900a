/*
 * Swing action that opens the location view of one task chosen by the caller. Callers hand over
 * the task through setTask, which also enables the action when the task is non-null and disables
 * it when the task is null. When the action runs, it selects that task in ProjectManager and
 * dispatches a LOCATION controller event carrying it. A single shared instance is created lazily
 * by getInstance.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class EditTaskLocationAction 
extends AppAction
{
	private static EditTaskLocationAction __instance = null;
	
	private AdcTask task = null;
	
	public static synchronized EditTaskLocationAction getInstance()
	{
		if(__instance == null)
			__instance = new EditTaskLocationAction();
		
		return( __instance);
	}
	
	protected EditTaskLocationAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_MI"),
		      new ImageIcon(ResourceLoader.loadImageResource(
		    		  	"apps/images/task_mgr/window.png")));
		        
		// Starts disabled because no task has been set yet.
		setEnabled(false);
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_DESC"));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_BTN"));
		
	}

    @Override
    public void performAction(ActionEvent event) 
    {
        // With no task stored the action does nothing, even if it is fired directly.
        if(task != null)
        {
        	ProjectManager.selectTask(task);
        	ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(
        	        task, ViewEvents.ControllerEvent.ControllerAction.LOCATION));
        }
    }

    /**
	 * @param task the task to set
	 */
	public void setTask(AdcTask task) 
	{
		this.task = task;
		
		// The enabled state mirrors the stored task, so passing null both clears it and disables
		// the action.
		setEnabled(task != null);
	}
	
}
