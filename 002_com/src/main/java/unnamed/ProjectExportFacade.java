/*
 * Resolves the project's temporary directory and forwards save, open, compile, export and task
 * group requests to a new ProjectManager for each call. The two static directory methods are
 * synchronized on the class, so concurrent callers take turns, and getProjectDirectory reenters
 * the same lock through resolveProjectDirectory. ExportFormat names the formats that the export
 * calls here and the TagFacade import and export calls take.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.comm.data.CommandResult;

import java.io.File;

public class ProjectExportFacade {
	public ProjectExportFacade() {
	}

	synchronized public static File getProjectDirectory(AdcProject project) {
		// Always passes true; the device loaders build their config folder paths on this result.
		return resolveProjectDirectory(project, true);
	}

	synchronized public static File resolveProjectDirectory(AdcProject project, boolean b) {
	return ProjectManager.ensureTempProjectDir(project, b);
	}

	/**
	 * Returns the code of clearTempProjectDir.
	 */
	public int compileTasks(AdcProject project) {
		ProjectManager p = new ProjectManager();

		return p.clearTempProjectDir(project);
	}

	/**
	 * Returns the code of backupProject.
	 */
	public int compileProject(AdcProject project) {
		ProjectManager p = new ProjectManager();

		return p.backupProject(project);
	}

	/**
	 * Returns the code of restoreFromTempDir.
	 */
	public int generateCode(AdcProject project) {
		ProjectManager p = new ProjectManager();

		return p.restoreFromTempDir(project);
	}

	/**
	 * Returns the code of saveProject.
	 */
	public int buildImage(AdcProject project) {
		ProjectManager p = new ProjectManager();

		return p.saveProject(project);
	}

	/**
	 * Returns the code of prepareProject; ProjectBuildTask calls this when it keeps the HMI data.
	 */
	public int saveBinary(AdcProject project) {
		ProjectManager p = new ProjectManager();

		return p.prepareProject(project);
	}

	public AdcProject openProject(String projectPathName, boolean promptReplace, boolean checkCrc) {
		ProjectManager p = new ProjectManager();

		return p.openProject(projectPathName, promptReplace, checkCrc);
	}

	public AdcTagList loadTagList(String pathName)
	{
		ProjectManager p = new ProjectManager();

		return p.readProjectTags(pathName);
	}

	public void clearOutput(String pathName) {
		ProjectManager p = new ProjectManager();

		p.openProjectPath(pathName);
	}

	public CommandResult readResult(String pathName) {
		ProjectManager p = new ProjectManager();

		return p.readProjectData(pathName);
	}

	public TaskLibrary.TaskGroup getTaskGroup(String groupName) {
		ProjectManager p = new ProjectManager();

		return p.readTaskGroup(groupName);
	}

	public void saveTaskGroup(TaskLibrary.TaskGroup group) {
		ProjectManager p = new ProjectManager();

		p.writeTaskGroup(group);
	}

	public CompilationResult compileAll(AdcProject source) {
		// Passes file mask 9 with quiet set; the two-argument compile runs the same validation
		// with quiet off.
		return compile(source, 9, true);
	}

	public CompilationResult compile(AdcProject source, int fileMask) {
		return compile(source, fileMask, false);
	}

	public CompilationResult compile(AdcProject source, int fileMask, boolean quiet) {
		ProjectManager p = new ProjectManager();
		return p.validateProject(source, fileMask, quiet);
	}

	public CompilationResult compileForLink(AdcProject source, AdcProjectLink adcLink) {
		ProjectManager p = new ProjectManager();
		return p.compileProjectLink(source, adcLink);
	}

	/**
	 * With a mode, the export goes through exportProjectWithStatus; the overload below calls
	 * exportProject without one.
	 */
	public int exportData(AdcProject project, String projectPathName, ExportFormat format, int mode) {
		return new ProjectManager().exportProjectWithStatus(project, projectPathName, format, mode);
	}

	public int exportData(AdcProject project, String projectPathName, ExportFormat format) {
		return new ProjectManager().exportProject(project, projectPathName, format);
	}

	public enum ExportFormat {
		csvFile,
		csvFileBasic,
		csvFileExtended,
		xlsFile
	}
}
