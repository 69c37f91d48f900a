package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;
import java.util.TimerTask;
import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.TagManager2;

/** Timer task to performs automatic saves on projects */
public class ProjectSaveTask extends TimerTask { 

	/**
	 * Set to null by cancel.
	 */
	AdcProject project;

	public ProjectSaveTask(AdcProject proj) {
		this.project = proj;
	}

	@Override
	public boolean cancel() {
		project = null;
		return super.cancel();
	}

	@Override
	/**
	 * Saves the project attached to this task. 
	 * The actual saving is delegated to the action to keep the GUI in tow.
	 */
	public void run() {
		AdcProject project = this.project;
		if (project == null) {
			return;
		}
		// Other code that synchronizes on this project object cannot interleave with a save.
		synchronized (project) {
			AppLogger.logMessage(AppLogger.finestLevel,
					"Project Save Task is running");

			if (ProjectManager.isProjectDirty(project) && project.isSavable()) {
				AppLogger.logMessage(AppLogger.finestLevel, "Project " + project.getPathName()
						+ " is dirty - saving");

				// The tag model lock is taken before saving. If it is unavailable, this run is
				// skipped with a warning and the next period tries again.
				try (Copyable.ModelLock pl = TagManager2.getInstance()
						.lock(false)) {

					// Saves only when open() returns true, using the NoBackup command.
					if (project.open()) {
						SaveProjectAction.getInstance4().performAction(
								new ActionEvent(UiUtils.mainFrame(),
										ActionEvent.ACTION_PERFORMED,
										"NoBackup"));
					}
				} catch (Copyable.LockUnavailableException le) {
					AppLogger.logMessage(Level.WARNING,
							"Tag DB is not available for auto save.");
				}

			}
		}// synchronized (project)

	} // run
}
