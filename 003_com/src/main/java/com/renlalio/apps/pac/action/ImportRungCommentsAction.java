/*
 * Opens the shared ImportExportDialog in import mode for rung comments, building on
 * ImportActionBase. The singleton starts disabled and is registered once at construction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import com.renlalio.apps.util.WindowUtil;

import unnamed.ResourceLoader;

/**
 * Import rung comments from an input file.
 */
public class ImportRungCommentsAction extends ImportActionBase
{
  private static ImportRungCommentsAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized ImportRungCommentsAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new ImportRungCommentsAction();
    return(instance);
  }

  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected ImportRungCommentsAction()
  {
    super(ResourceLoader.getText("apps/uilabels/AdcActions", "IMPORT_RUNG_COMMENTS"));
    
    this.setEnabled(false); //disable it initially.
    registerAction();
  }

  @Override
  public void performAction(ActionEvent e)
  {
	  // Mode 2 matches ExportRungCommentsAction, and true is the value the import actions pass.
	  new com.renlalio.apps.pac.tools.ImportExportDialog(WindowUtil.getMainFrame(), 2, true).setVisible(true);
  }

}
