/*
 * Opens a TaskPropertiesDialog for the task most recently stored through setTask on the shared
 * instance. The task starts as null, and setting it does not change whether the action is enabled.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;

import unnamed.ActionLabels;
import unnamed.TaskPropertiesDialog;

/**
 *This action will evoke a dialog offering task properties.
 */
public class TaskPropertiesAction extends ActionBase
{
  private static TaskPropertiesAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized TaskPropertiesAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new TaskPropertiesAction();
    return(instance);
  }


  private AdcTask task = null;

  
  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected TaskPropertiesAction()
  {
    super(ActionLabels.getText("apps/uilabels/AdcActions", "TASK_PROPERTIES_MI"));
    this.putValue(MNEMONIC_KEY, new Integer('R'));
    this.putValue("SHORTNAME", 
                  ActionLabels.getText("apps/uilabels/AdcActions", "TASK_PROPERTIES_BTN"));
  }

  
  
  @Override
  public void performAction(ActionEvent e)
  {
    // A new dialog is built each time from getTask(), so it reflects the latest setTask call.
    TaskPropertiesDialog d = new TaskPropertiesDialog(
                WindowUtil.getMainFrame(), getTask());
    d.setVisible(true);
  }

  
  public AdcTask getTask()
  {
    return task;
  }

  
  public void setTask(AdcTask t)
  {
    task = t;
  }
}
