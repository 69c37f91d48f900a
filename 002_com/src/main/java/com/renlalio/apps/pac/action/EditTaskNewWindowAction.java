/*
 * Swing action that holds a task supplied by the caller and is enabled only while that task is
 * non-null. A single shared instance is created lazily through getInstance. The constructor takes
 * the label, short name and tooltip from the AdcActions bundle and sets an icon and a mnemonic
 * key.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class EditTaskNewWindowAction 
extends AppAction
{
	private static EditTaskNewWindowAction __instance = null;
	
	private AdcTask task = null;
	
	public static synchronized EditTaskNewWindowAction getInstance()
	{
		if(__instance == null)
			__instance = new EditTaskNewWindowAction();
		
		return( __instance);
	}
	
	protected EditTaskNewWindowAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_MI"),
		      new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_mgr/windows.png")));
		        
		// Disabled until setTask receives a non-null task.
		setEnabled(false);
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_BTN"));
		putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_DESC"));
		
	}

    @Override
    public void performAction(ActionEvent event) 
    {
        
    }

    /**
	 * @return the task
	 */
	public AdcTask getTask() 
	{
		return( task);
	}

	/**
	 * @param task the task to set
	 */
	public void setTask(AdcTask task) 
	{
		this.task = task;
		
		// The enabled state follows whether a task is stored, so setTask(null) clears the task and
		// disables the action together.
		setEnabled(task != null);
	}
	
}
