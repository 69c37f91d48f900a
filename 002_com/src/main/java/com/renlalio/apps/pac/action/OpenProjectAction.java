/*
 * Opens a project file chosen in a file dialog. It reuses CloseProjectAction's unsaved-changes
 * check and RecentProjectAction's close-then-open sequence. It is built with the icon constructor,
 * which does not run RecentProjectAction.init, so the target file is set only once the user
 * approves a choice.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.apps.util.UiUtils;

import unnamed.ResourceLoader;

public class OpenProjectAction extends RecentProjectAction
{

	public static synchronized OpenProjectAction getInstance()
	{
		if(instance3 == null) {
			instance3 = new OpenProjectAction();
		}
		return instance3;
	}

	protected OpenProjectAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "OPEN_PROJ_MI"), ResourceLoader.loadImageResource("apps/images/open.png"));
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "OPEN_PROJ_TT"));
		setEnabled(false);
	}

	@Override
	protected void proceed(AdcProject project, ActionEvent e)
	{
		String projDir = AppSettings.getProjectDir();
		DriveChooser chooser = new DriveChooser(projDir, ResourceLoader.loadImageResource("apps/images/open.png"), true);
		
        // add file filter
        chooser.setFileFilter(new ProjectFileFilter());

		// Cancelling the chooser leaves the current project open. On approval, the file and its
		// parent directory are stored before super.proceed either closes the current project or,
		// with none open, passes the path on at once.
		if(chooser.showOpenDialog(UiUtils.mainFrame()) == JFileChooser.APPROVE_OPTION) {
			// set the name of the file to open
			openFile(chooser.getSelectedFile(), true);

			// close the current project
			super.proceed(project, e);
		}
	}

	private static OpenProjectAction instance3 = null;

}
