/*
 * Loads and saves the project's tag list, structure definitions, alarms, force entries and logger
 * data, and imports or exports tags as files, each by forwarding to ProjectDataIO. On every
 * compile the build calls saveTags, saveUdsDefinitions, saveForceEntries and saveLoggerData, and
 * it calls saveAlarms only when the alarms feature is enabled.
 */
package unnamed;

import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Vector;

/**
 * Keeps no state; each call uses a new ProjectDataIO. The save and copy methods persist data and
 * return its code. The build treats any nonzero code as failure but still runs its later steps.
 */
public class TagFacade {
	public TagFacade() {
	}

	/**
	 * Takes no project and returns the system tags from loadSystemTags.
	 */
	public Vector<AdcTag> getTagList() {
		ProjectDataIO p = new ProjectDataIO();

		return p.loadSystemTags();
	}

	public AdcTagList getTags(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();

		return p.loadTagList(project);
	}

	public UDSDefinitions getUdsDefinitions(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();

		return p.loadUdsDefinitions(project);
	}

	public AlarmDataManager getAlarmManager(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.loadAlarms(project);
	}

	/**
	 * Reads the tags from a project path rather than from an open project.
	 */
	public AdcTagList getTagListByName(String projectPath) {
		ProjectDataIO p = new ProjectDataIO();
		return p.loadProjectTags(projectPath);
	}

	public int saveTags(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.saveTags(project);
	}

	public int saveUdsDefinitions(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.saveUdsDefinitions(project);
	}

	public int copyProjectImages(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.copyProjectImages(project);
	}

	public int saveAlarms(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.saveAlarms(project);
	}

	public Vector<AdcForceTagEntry> getForceTags(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();

		return p.loadForceEntries(project);
	}

	public int saveForceEntries(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		
		return p.saveForceEntries(project);
	}

	public AdcPlcLoggerData getLoggerData(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.loadLoggerData(project);
	}

	public int saveLoggerData(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		return p.saveLoggerData(project);
	}

	/**
	 * format and mode pass through unchanged, with the ExportFormat values defined in
	 * ProjectExportFacade.
	 */
	public AdcTagList importCsvTags(AdcProject project, String pathName, ProjectExportFacade.ExportFormat format, int mode) {
		ProjectDataIO p = new ProjectDataIO();

		return p.importCsvTags(project, pathName, format, mode);
	}

	/**
	 * Passes the name trimming, delimiter, bsCharObj and creation date options through unchanged.
	 */
	public AdcTagList importTagsWithOptions(AdcProject project, String pathName, ProjectExportFacade.ExportFormat format, int mode, boolean trimName, String delimiter, Character bsCharObj, boolean readCreationDate) {
		ProjectDataIO p = new ProjectDataIO();

		return p.importTagsWithOptions(project, pathName, format, mode, trimName, delimiter, bsCharObj, readCreationDate);
	}

	/**
	 * Returns the code of exportCsvTags for every format passed in.
	 */
	public int exportTagsToFile(AdcProject project, String pathName, ProjectExportFacade.ExportFormat format, int mode) {
		ProjectDataIO p = new ProjectDataIO();
		return p.exportCsvTags(project, pathName, format, mode);
	}
}
