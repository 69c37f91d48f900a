/*
 * Receives, creates, loads and saves projects through a new ProjectTransfer for each call.
 * uploadFile returns the code from receiveProject, and saveProject returns the boolean from
 * exportProject with the component passed through.
 */
package unnamed;

import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Component;
import java.io.File;

public class ProjectFileFacade {
	public ProjectFileFacade() {
	}

	public int uploadFile(ProjectLinkEntry entry, File file) {
		ProjectTransfer transfer = new ProjectTransfer();
		return transfer.receiveProject(entry, file);
	}

	/**
	 * Creates the project from the file name with the flag false.
	 */
	public AdcProject openProject(String filename) {
		ProjectTransfer transfer = new ProjectTransfer();

		return transfer.createNewProject(filename, false);
	}

	public AdcProject loadProject(File file, boolean protectionWarnFlag) {
		ProjectTransfer transfer = new ProjectTransfer();

		return transfer.loadProject(file, protectionWarnFlag);
	}

	public boolean saveProject(Component drawingArea, File file, AdcProject project, boolean promptSave, int steps) {
		ProjectTransfer transfer = new ProjectTransfer();
		return transfer.exportProject(drawingArea, file, project, promptSave, steps);
	}
}
