/*
 * Opens the options dialog at a chosen page. One shared instance keeps the page index, and each
 * accessor call overwrites it, so the page shown is the one set by the most recent getInstance or
 * getInstanceAt call before the action runs.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import com.renlalio.apps.pac.ui.OptionsDialog;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;

public class OptionsAction extends ActionBase
{
  private static OptionsAction instance = null;

  /**
   * Returns the only instance of this class, showing the first page.
   * @return a references to the only instance of this class
   */
  public static synchronized OptionsAction getInstance()
  {
    // Resets the shared page index to 0, replacing any page set by an earlier getInstanceAt call.
    return (getInstanceAt(0));
  }

  /**
   * Returns the only instance of this class, created on first use, set to show the given page.
   * @return a references to the only instance of this class
   */
  public static synchronized OptionsAction getInstanceAt(int pageIndex)
  {
    // The instance is created on first use, and the page index is reassigned on every call,
    // including repeat calls.
    if (OptionsAction.instance == null) OptionsAction.instance = new OptionsAction();
    OptionsAction.instance.pageIndex = pageIndex;
    return (OptionsAction.instance);
  }


  /**
   * The page for the next dialog; it is read only when performAction builds the dialog.
   */
  private int pageIndex;


  protected OptionsAction()
  {
    super("Options");
    this.putValue(MNEMONIC_KEY, Integer.valueOf('O'));
  }


  @Override
  public void performAction(ActionEvent e)
  {
    // A new OptionsDialog is built each time, opened at the page index stored by the latest
    // accessor call.
    OptionsDialog optDlg = new OptionsDialog(WindowUtil.getMainFrame(), pageIndex);
    optDlg.setVisible(true);
  }
}
