/*
 * Swing action that opens a printer properties dialog over the main frame for a task supplied
 * through setTask. A single shared instance is created lazily by getInstance. The constructor sets
 * the label, the short name and a mnemonic key, and no enabled state is changed anywhere in this
 * class.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrinterPropertiesDialog;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

import unnamed.ResourceLoader;

public class PrintTaskAction 
extends AppAction
{
	private static PrintTaskAction __instance = null;
	
	private AdcTask task = null;
	
	public static synchronized PrintTaskAction getInstance()
	{
		if(__instance == null)
			__instance = new PrintTaskAction();
		
		return( __instance);
	}
	
	protected PrintTaskAction()
	{
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PRINT_TASK_MI"));
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcActions", "PRINT_TASK_BTN"));
	}
	
    @Override
    public void performAction(ActionEvent event) 
    {
    	int taskIndex = ProjectManager.getCurrentTaskIndex() + 1;

    	// The dialog receives whatever task setTask last stored, which is null if setTask has
    	// never been called.
    	PrinterPropertiesDialog ppd = new PrinterPropertiesDialog(UiUtils.mainFrame(), task);
    	ppd.setVisible(true);    	
    }

    public void setTask(AdcTask task)
    {
    	// Only stores the task and leaves the enabled state as it is, unlike the task-location
    	// action, which enables itself here.
    	this.task = task;
    }
    
}
