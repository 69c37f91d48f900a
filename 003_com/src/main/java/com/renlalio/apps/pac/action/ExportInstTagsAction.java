/*
 * Opens the shared ImportExportDialog in export mode for instruction tags. The singleton starts
 * disabled and is registered once at construction.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ActionEnabler;
import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

/**
 * Export tags to an output file.
 */
public class ExportInstTagsAction extends AppAction
{
  private static ExportInstTagsAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized ExportInstTagsAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new ExportInstTagsAction();
    return(instance);
  }

  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected ExportInstTagsAction()
  {
    super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "EXPORT_INST_TAGS"));
    
    this.setEnabled(false); //disable it initially.
    ActionEnabler.register(ViewEvents.ProjectEvent.ProjectAction.OPENED, ViewEvents.ProjectEvent.ProjectAction.CLOSED, this);
  }

  @Override
  public void performAction(ActionEvent e)
  {
	  // Across these actions, mode 1 is used for instruction tags and mode 2 for rung comments;
	  // false is used by the export actions and true by the import actions.
	  new com.renlalio.apps.pac.tools.ImportExportDialog(UiUtils.mainFrame(), 1, false).setVisible(true);
  }

}
