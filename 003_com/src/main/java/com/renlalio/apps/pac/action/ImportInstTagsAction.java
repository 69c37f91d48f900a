/*
 * Opens the shared ImportExportDialog in import mode for instruction tags, building on
 * ImportActionBase. The singleton starts disabled and is registered once at construction.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ActionEnabler;
import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

/**
 * Import tags from an input file.
 */
public class ImportInstTagsAction extends AppAction
{
  private static ImportInstTagsAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized ImportInstTagsAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new ImportInstTagsAction();
    return(instance);
  }

  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected ImportInstTagsAction()
  {
    super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "IMPORT_INST_TAGS"));
    
    this.setEnabled(false); //disable it initially.
    ActionEnabler.register(ViewEvents.ProjectEvent.ProjectAction.OPENED, ViewEvents.ProjectEvent.ProjectAction.CLOSED, this);
  }

  @Override
  public void performAction(ActionEvent e)
  {
	  // Mode 1 matches ExportInstTagsAction, and true is the value the import actions pass.
	  new com.renlalio.apps.pac.tools.ImportExportDialog(UiUtils.mainFrame(), 1, true).setVisible(true);
  }

}
