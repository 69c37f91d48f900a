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
 * Keeps no state; each call uses a new ProjectDataIO. The check methods persist data and return
 * its code. The build treats any nonzero code as failure but still runs its later steps.
 */
public class TagFacade {
	public TagFacade() {
	}

	public Vector<AdcTag> getTagList() {
		ProjectDataIO p = new ProjectDataIO();

		Vector<AdcTag> tagList = p.loadSystemTags();

		return tagList;
	}

	public AdcTagList getTags(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();

		AdcTagList tagList = p.loadTagList(project);

		return tagList;
	}

	public UDSDefinitions getUdsDefinitions(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();

		UDSDefinitions udsDefsList = p.loadUdsDefinitions(project);
		return udsDefsList;
	}

	public AlarmDataManager getAlarmManager(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		AlarmDataManager alarmManager = p.loadAlarms(project);

		return alarmManager;
	}

	public AdcTagList getTagListByName(String tagListName) {
		ProjectDataIO p = new ProjectDataIO();
		AdcTagList tagList = p.loadProjectTags(tagListName);

		return tagList;
	}

	/**
	 * Saves the project's tags.
	 */
	public int checkTags(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		int rc = p.saveTags(project);

		return rc;
	}

	/**
	 * Saves the UDS definitions.
	 */
	public int checkProject(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		int rc = p.saveUdsDefinitions(project);

		return rc;
	}

	/**
	 * Copies the project images.
	 */
	public int checkConfig(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		int rc = p.copyProjectImages(project);

		return rc;
	}

	public int checkAlarms(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		int rc = p.saveAlarms(project);

		return rc;
	}

	public Vector<AdcForceTagEntry> getForceTags(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();

		Vector<AdcForceTagEntry> forceTags = p.loadForceEntries(project);

		return forceTags;
	}

	/**
	 * Saves the force entries.
	 */
	public int checkHmi(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		
		int rc = p.saveForceEntries(project);

		return rc;
	}

	public AdcPlcLoggerData getLoggerData(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		AdcPlcLoggerData udtsList = p.loadLoggerData(project);

		return udtsList;
	}

	/**
	 * Saves the logger data.
	 */
	public int checkStructures(AdcProject project) {
		ProjectDataIO p = new ProjectDataIO();
		int rc = p.saveLoggerData(project);

		return rc;
	}

	/**
	 * Reads tags from the CSV at pathName through importCsvTags and returns the resulting list.
	 */
	public AdcTagList exportTags(AdcProject project, String pathName, ProjectExportFacade.ExportFormat format, int mode) {
		ProjectDataIO p = new ProjectDataIO();

		AdcTagList tagList = p.importCsvTags(project, pathName, format, mode);

		return tagList;
	}

	/**
	 * Same as above, with trimming, delimiter, backslash character and creation date options
	 * passed through unchanged.
	 */
	public AdcTagList exportTagsFull(AdcProject project, String pathName, ProjectExportFacade.ExportFormat format, int mode, boolean trimName, String delimiter, Character bsCharObj, boolean readCreationDate) {
		ProjectDataIO p = new ProjectDataIO();

		AdcTagList tagList = p.importTagsWithOptions(project, pathName, format, mode, trimName, delimiter, bsCharObj, readCreationDate);

		return tagList;
	}

	/**
	 * Writes the project's tags to pathName and returns the write code.
	 */
	public int exportTagsToFile(AdcProject project, String pathName, ProjectExportFacade.ExportFormat format, int mode) {
		ProjectDataIO p = new ProjectDataIO();
		int rc = p.exportCsvTags(project, pathName, format, mode);

		return rc;
	}
}
