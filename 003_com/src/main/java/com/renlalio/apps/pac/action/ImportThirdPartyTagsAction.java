/*
 * Opens a separate ThirdPartyTagImportDialog rather than the shared import/export dialog, building
 * on ImportActionBase. The singleton starts disabled and is registered once at construction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import com.renlalio.apps.util.WindowUtil;

import unnamed.ResourceLoader;

/**
 * Import third-party tags from an input file.
 */
public class ImportThirdPartyTagsAction extends ImportActionBase
{
  private static ImportThirdPartyTagsAction instance = null;

  /**
   * Returns the only instance of this class, created on first use.
   * @return a references to the only instance of this class
   */
  public static synchronized ImportThirdPartyTagsAction getInstance()
  {
    // Creates the single instance on first use; the method is synchronized, so concurrent first
    // calls share one instance.
    if (instance == null) instance = new ImportThirdPartyTagsAction();
    return(instance);
  }

  /**
   * A protected Constructor that creates an instance of the Action.
   */
  protected ImportThirdPartyTagsAction()
  {
    super(ResourceLoader.getText("apps/uilabels/AdcActions", "IMPORT_THIRD_PARTY_TAGS"));
    
    this.setEnabled(false); //disable it initially.
    registerAction();
  }

  @Override
  public void performAction(ActionEvent e)
  {
    // The dialog takes only the main frame, with no mode arguments, and a new one is built on
    // every run.
    new com.renlalio.apps.pac.tools.ThirdPartyTagImportDialog(WindowUtil.getMainFrame()).setVisible(true);
  }

}
