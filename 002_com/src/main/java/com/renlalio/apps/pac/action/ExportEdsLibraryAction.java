/*
 * Opens the import/export dialog for the EDS format so the user can export an EDS library. Any
 * exception thrown while building the dialog is logged instead of propagated. The singleton is
 * created lazily, starts disabled, and is registered with ActionEnabler for project OPENED and
 * CLOSED events.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.view.ActionEnabler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.EdsFormat;
import unnamed.ImportExportDialog;
import unnamed.ImportExportFormat;

public class ExportEdsLibraryAction extends AppAction
{
	public static synchronized ExportEdsLibraryAction getInstance()
	{
		if(instance == null) {
			instance = new ExportEdsLibraryAction();
		}
		return instance;
	}

	private ExportEdsLibraryAction()
	{
		super("Export EDS Library...", new ImageIcon(ResourceLoader.loadImageResource(resourceKey.getImportIconPath())));
		ActionEnabler.register(ProjectEvent.ProjectAction.OPENED, ProjectEvent.ProjectAction.CLOSED, this);
		setEnabled(false);
	}
	
	@Override
	public void performAction(ActionEvent e)
	{
		try {
			new ImportExportDialog(UiUtils.activeWindow(), false, resourceKey);
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}

	private static ExportEdsLibraryAction instance = null;
	/**
	 * This field is set during class initialization, before getInstance can run the constructor
	 * that reads the icon path from it.
	 */
	private static ImportExportFormat resourceKey = EdsFormat.getInstance();

}
