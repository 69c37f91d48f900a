/*
 * Opens a printer-properties dialog for the task most recently handed to the shared instance
 * through setTask. The label comes from ActionLabels rather than ResourceLoader, and the
 * constructor sets no icon or enabled state.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrinterPropertiesDialog;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;

import unnamed.ActionLabels;

/**
 * This action will evoke a dialog allowing the user to set options and then print the
 *   content of the selected task.
 */
public class PrintTaskAction extends ActionBase
{
  private static PrintTaskAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized PrintTaskAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new PrintTaskAction();
    return(instance);
  }


  /**
   * The task is null until setTask is called and is passed unchanged to the dialog.
   */
  private AdcTask task = null;

  
  /**
   * A protected Constructor that creates an instance of the action.
   */
  protected PrintTaskAction()
  {
    super(ActionLabels.getText("apps/uilabels/AdcActions", 
          "PRINT_TASK_MI"));
    this.putValue(MNEMONIC_KEY, new Integer('R'));
    this.putValue("SHORTNAME", 
                  ActionLabels.getText("apps/uilabels/AdcActions", 
                      "PRINT_TASK_BTN"));
  }

  
  @Override
  public void performAction(ActionEvent e)
  {
    int scanMode = AppContext.getCurrentMode() + 1;
    // A new dialog is built on every run, using whatever task is set at that moment.
    new PrinterPropertiesDialog(WindowUtil.getMainFrame(), task).setVisible(true);
  }

  
  /**
   * This method is used to set the task associated with this PrintTaskAction.
   * @param t the task to be associated with this PrintTaskAction
   */
  public void setTask(AdcTask t)
  {
    // Unlike EditTaskAction, setting the task here does not touch the enabled state.
    task = t;
  }
}
