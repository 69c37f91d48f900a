/*
 * Opens the shared ImportExportDialog in export mode for rung comments. The singleton starts
 * disabled and is registered once at construction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.util.WindowUtil;

import unnamed.ResourceLoader;

/**
 * Export rung comments to an output file.
 */
public class ExportRungCommentsAction extends ActionBase
{
  private static ExportRungCommentsAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized ExportRungCommentsAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new ExportRungCommentsAction();
    return(instance);
  }

  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected ExportRungCommentsAction()
  {
    super(ResourceLoader.getText("apps/uilabels/AdcActions", "EXPORT_RUNG_COMMENTS"));
    
    this.setEnabled(false); //disable it initially.
    registerAction();
  }

  @Override
  public void performAction(ActionEvent e)
  {
	  // Mode 2 is the rung-comment mode used by the import counterpart, and false is the value the
	  // export actions pass.
	  new com.renlalio.apps.pac.tools.ImportExportDialog(WindowUtil.getMainFrame(), 2, false).setVisible(true);
  }

}
