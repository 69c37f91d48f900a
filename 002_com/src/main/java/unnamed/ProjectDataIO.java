/*
 * Reads and writes a project's data files (tags, user-defined structures, alarms, forced tags and
 * logger data) in the project directory. It also dispatches CSV tag import and export, copies
 * image folders, and migrates tag data types. Each private read or write helper creates its own
 * DataStore for serialization, and ProjectExportFacade resolves the directories. Each save of
 * tags, forced tags or logger data first deletes the existing file through a check helper and then
 * writes a new one. For projects older than swProjVersion9, tag loading merges in built-in system
 * tags parsed from a comma-separated resource and updates the names and comments of matching
 * stored tags.
 */
package unnamed;

import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcSysString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.data.VersionId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

public class ProjectDataIO {

    /**
     * Built once when the class initializes, so a later change to the system tag folder is not
     * seen here.
     */
    private static final String systemTagFile = AdcSystem.getSystemTagFolder() + "SystemTag.txt";

    /**
     * Skips structure elements and joins every name that IpAddressUtils.isValidText rejects into
     * one ", "-separated string. A single warning dialog appears only when that string is
     * non-empty, so an empty collection or all-valid names show nothing; nothing is blocked or
     * changed.
     */
    public static void checkAsciiTagNames(Collection<? extends AdcAbstractTag> tags) {
        final String nonAsciiTags =
                tags.stream()
                        .filter(t -> !t.isStructureElement())
                        .map(AdcAbstractTag::getTagName)
                        .filter(name -> !com.renlalio.data.IpAddressUtils.isValidText(name, false))
                        .collect(Collectors.joining(", "));
        if (!nonAsciiTags.isEmpty()) {
            JOptionPane.showMessageDialog(
                    com.renlalio.apps.util.UiUtils.activeWindow(),
                    "Non-ASCII characters are found in the following tag names and may be incompatible with export format.\n" +
                            "Please check the tag DB and correct the names before exporting the tags.\n\n" +
                            nonAsciiTags,
                    "Non-ASCII Characters",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Chooses the data type code and default initial value from the system ID prefix, for example
     * "SWR-001528" gives 151 with AdcUint16(0). It returns null when either argument is null or no
     * prefix matches, and the loader uses that null to skip the line. The comment may be null.
     */
    private AdcTag createSystemTag(final String systemId, final String tagName, final String comment) {
        if ((systemId == null) || (tagName == null)) {
            return null;
        }
        final String userTagName = tagName.trim();
        AdcTag retAdcTag = null;

        // Each prefix includes the "-", so "SBRW-..." never matches "SBR-" and the order of these
        // checks does not change the result.
        if (systemId.startsWith(AdcTagDefine.TagDataType.SBR.name() + "-")) {
            retAdcTag = new AdcTag(userTagName, 141, new AdcTagSystemId(systemId),
                    new AdcBoolean(Boolean.FALSE), comment);
        } else if (systemId.startsWith(AdcTagDefine.TagDataType.SBRW.name() + "-")) {
            retAdcTag = new AdcTag(userTagName, 142, new AdcTagSystemId(systemId),
                    new AdcBoolean(Boolean.FALSE), comment);
        } else if (systemId.startsWith(AdcTagDefine.TagDataType.SWR.name() + "-")) {
            retAdcTag = new AdcTag(userTagName, 151, new AdcTagSystemId(systemId), new AdcUint16(0), comment);
        } else if (systemId.startsWith(AdcTagDefine.TagDataType.SWRW.name() + "-")) {
            retAdcTag = new AdcTag(userTagName, 152, new AdcTagSystemId(systemId), new AdcUint16(0), comment);
        } else if (systemId.startsWith(AdcTagDefine.TagDataType.SSTR.name() + "-")) {
            retAdcTag = new AdcTag(userTagName, 160, new AdcTagSystemId(systemId), new AdcSysString(
                    50), comment);
        }
        return retAdcTag;
    }

    /**
     * With no merge set, every tag the resource yields is returned.
     */
    public Vector<AdcTag> loadSystemTags() {
        return loadSystemTagsInto(null);
    }

    /**
     * Any exception, including a resource that cannot be opened, is logged, and the tags collected
     * so far are returned. Tags already present in sysTagList, as judged by that set's comparator,
     * are updated in place and left out of the result, so the result holds only new tags.
     */
    public Vector<AdcTag> loadSystemTagsInto(final SortedSet<AdcTag> sysTagList) {
        Vector<AdcTag> sysTagVector = new Vector<>();

        try {
            final char delim = ',';
            final String filePath = systemTagFile;
            try (BufferedReader reader =
                    new BufferedReader(new InputStreamReader(
                            ResourceLoader.openResourceStream(filePath)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String systemId = null;
                String userTagName = null;
                String tagComment = null;

                int start = 0;
                // Lines are trimmed before the "#" test, so indented comment lines are skipped
                // too.
                line = line.trim();
                final int lineLength = line.length();
                if (line.startsWith("#")) {
                    continue;
                }
                // Splits on commas and reads each trimmed field as key=value. For example,
                // "SystemID=SBR-1, UserTagName=Foo ,TagComment=bar" gives "SBR-1", "Foo" and
                // "bar". Unknown keys are ignored, a repeated key keeps its last value, and a
                // comment cannot contain a comma because the text after it becomes a separate
                // field. A blank line leaves all three values null and is then skipped.
                while (start < lineLength) {
                    String value;
                    int pos = line.indexOf(delim, start);
                    if (pos != -1) {
                        value = line.substring(start, pos).trim();
                        start = pos + 1;
                    } else {
                        value = line.substring(start).trim();
                        start = lineLength;
                    }
                    if (value.startsWith("SystemID=")) {
                        systemId = value.substring("SystemID=".length());
                    } else if (value.startsWith("UserTagName=")) {
                        userTagName = value.substring("UserTagName=".length());
                    } else if (value.startsWith("TagComment=")) {
                        tagComment = value.substring("TagComment=".length());
                    }
                }
                AdcTag adcTag = createSystemTag(systemId, userTagName, tagComment);
                if (adcTag == null) {
                    continue;
                }

                // contains() was true, so tailSet(adcTag).first() is the smallest stored element
                // not below adcTag, which is the equal stored object. That object is mutated
                // rather than replaced, keeping the references held elsewhere.
                if ((sysTagList != null) && sysTagList.contains(adcTag)) {
                    AdcTag storedTag = sysTagList.tailSet(adcTag).first();
                    storedTag.basicSetTagName(adcTag.getTagName());
                    storedTag.basicSetComment(adcTag.getComment());
                } else {
                    sysTagVector.add(adcTag);
                }
            }
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return sysTagVector;
    }

    /**
     * Returns an empty list when program.tag is absent. Every loaded tag is cast to AdcTag, so a
     * tag of another subclass would throw here.
     */
    public AdcTagList loadTagList(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.resolveProjectDirectory(crntPrjct, false);
        File file = new File(projDir, "program.tag");
        if (!file.isFile()) {
            return new AdcTagList();
        }
        AdcTagList tagList = readTagList(file.getPath());

        Vector<AdcTag> ret = new Vector<>();
        // Ordered by system ID so the system tag merge matches stored tags by ID rather than by
        // name.
        TreeSet<AdcTag> uniqList = new TreeSet<>(new TagUtils.TagSystemIdComparator());

        for (AdcAbstractTag tag : tagList.getTags()) {
            ret.add((AdcTag) tag);
            uniqList.add((AdcTag) tag);
        }
        VersionId projVer = crntPrjct.getVersionId();
        // Only projects older than swProjVersion9 get system tags appended from the resource;
        // newer projects keep the file's tags unchanged. In both cases the ASCII warning covers
        // the full list.
        if (projVer.compareTo(VersionInfo2.swProjVersion9) < 0) {
            ret.addAll(loadSystemTagsInto(uniqList));
            tagList.setTags(ret);
        }

        checkAsciiTagNames(ret);
        return tagList;
    }

    /**
     * Returns null when the UDS feature is off. Unlike the tag file, the file's existence is not
     * checked, and checkNames runs only on a non-null result.
     */
    public UDSDefinitions loadUdsDefinitions(AdcProject crntPrjct) {
        if (FeatureMatrix.Feature.UDS.isEnabled()) {
            File projDir = ProjectExportFacade.resolveProjectDirectory(crntPrjct, false);
            String filename = "program.uds";
            File udsFile = new File(projDir, filename);
            UDSDefinitions uds = (UDSDefinitions) readUdsDefinitions(udsFile.getPath());
            
            if (uds != null) {
				uds.checkNames();
			}
            return uds;
        }
        return null;
    }

    /**
     * Extracts program.pld and program.tag from the project into the temp folder; a non-zero
     * extract result or a missing file yields an empty list. The project version from the .pld
     * properties is set globally only while the tag file is read, then cleared, and the temp
     * folder is deleted afterwards.
     */
    public AdcTagList loadProjectTags(String projectPath) {
        String tmpPath = FileUtils2.getTempFolder().getPath();
        String fileName = "program.pld";
        File pldFile = new File(tmpPath, fileName);

        fileName = "program.tag";
        File tagFile = new File(tmpPath, fileName);

        int retInt;
        retInt = ProjectLoader.extractFile(projectPath, ProjectLoader.Source.PROJECT, tmpPath, "program.pld", null);
        if ((retInt != 0) || !pldFile.isFile()) {
            return new AdcTagList();
        }

        retInt = ProjectLoader.extractFile(projectPath, ProjectLoader.Source.PROJECT, tmpPath, "program.tag", null);
        if ((retInt != 0) || !tagFile.isFile()) {
            return new AdcTagList();
        }

        Properties atrProp = new Properties();

        try (FileInputStream atrStream = new FileInputStream(pldFile)) {
            atrProp.loadFromXML(atrStream);
            // If reading or parsing the properties fails, the error is logged and the tag read
            // still runs with whatever version was set before.
            AdcSystem.setVersionId(AdcVersionId.valueOf(atrProp.getProperty("PROJ_VER")));
        } catch (Exception e) {
        	AppLogger.logError(e);
        }

        AdcTagList tagList = RetentiveValueHelper.runDetached(() -> readTagList(tagFile.getPath()));
        AdcSystem.setVersionId(null);
        FileUtils2.deletePath(tmpPath);
        return tagList;
    }

    /**
     * The result of deleting the old program.tag is not checked, so the write is attempted either
     * way; the returned code comes from the writer alone.
     */
    public int saveTags(AdcProject crntPrjct) {
        validateTagFile(crntPrjct);

        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        String filePath = (projDir.getPath() + File.separator + "program.tag");
        return saveTagVector(crntPrjct.getTags(), filePath);
    }

    public int saveUdsDefinitions(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        String fileName = "program.uds";
        File udsFile = new File(projDir, fileName);

        UDSDefinitions aUDSDefinitions = crntPrjct.getTagnameDictionary().getUDSDefinitions();
        DataStore dataStore = new DataStore();
        return dataStore.saveUdsDefinitions(aUDSDefinitions, udsFile.getPath(), false);
    }

    /**
     * Copies the editor "images" folder and then the sibling "editor_images" folder into the
     * project. It returns 1 on any exception, in which case the first copy may already be done;
     * otherwise it returns 0.
     */
    public int copyProjectImages(AdcProject crntPrjct) {

        int retInt = 0;
        try {
            File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
            File srcFolder = new File(AdcSystem.getEditorFilesFolder(), "images");
            File targetFolder = new File(projDir, "images");
            FileUtils2.copyFolder(srcFolder, targetFolder);
            srcFolder = new File(AdcSystem.getEditorFilesFolder(), ".." + File.separator + "editor_images");
            targetFolder = new File(projDir, "editor_images");
            FileUtils2.copyFolder(srcFolder, targetFolder);
        } catch (Exception e) {
            retInt = 1;
        }
        return retInt;
    }

    /**
     * Only the path is passed; DataStore.saveAlarmData takes its data from elsewhere.
     */
    public int saveAlarms(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        File alarmFile = new File(projDir, "program.alm");
        return writeAlarmFile(alarmFile.getPath());
    }

    public AlarmDataManager loadAlarms(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.resolveProjectDirectory(crntPrjct, false);
        File alarmFile = new File(projDir, "program.alm");
        return readAlarms(alarmFile.getPath());
    }

    /**
     * Deletes the existing program.tag; 0 means the deletion reported success, and any other code
     * becomes 1.
     */
    public int validateTagFile(AdcProject crntPrjct) {
        int retInt = checkTagFile(crntPrjct);
        return (retInt == 0) ? 0 : 1;
    }

    /**
     * Returns null, not an empty vector, when program.for is absent.
     */
    public Vector<AdcForceTagEntry> loadForceEntries(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.resolveProjectDirectory(crntPrjct, false);
        File tagFile = new File(projDir, "program.for");

        if (!tagFile.isFile()) {
            return null;
        }
        return readForceEntries(tagFile.getPath());
    }

    public int saveForceEntries(AdcProject crntPrjct) {
        validateForceFile(crntPrjct);

        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        String filePath = (projDir.getPath() + File.separator + "program.for");
        return writeForceEntries(crntPrjct.getForceData(), filePath);
    }

    /**
     * Deletes any existing program.for before a save.
     */
    public int validateForceFile(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        String filePath = (projDir.getPath() + File.separator + "program.for");
        int retInt = checkTagFileAccess(filePath);
        return (retInt == 0) ? 0 : 1;
    }

    /**
     * Returns null when program.dat is absent.
     */
    public AdcPlcLoggerData loadLoggerData(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.resolveProjectDirectory(crntPrjct, false);
        File tagFile = new File(projDir, "program.dat");

        if (!tagFile.isFile()) {
            return null;
        }
        return readLoggerData(tagFile.getPath());
    }

    public int saveLoggerData(AdcProject crntPrjct) {
        validateLoggerFile(crntPrjct);

        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        String filePath = (projDir.getPath() + File.separator + "program.dat");
        return writeLoggerData(crntPrjct.getLoggerData(), filePath);
    }

    /**
     * Deletes any existing program.dat before a save.
     */
    public int validateLoggerFile(AdcProject crntPrjct) {
        File projDir = ProjectExportFacade.getProjectDirectory(crntPrjct);
        String filePath = (projDir.getPath() + File.separator + "program.dat");
        int retInt = checkLoggerFileAccess(filePath);
        return (retInt == 0) ? 0 : 1;
    }

    /**
     * Handles only csvFile and returns null for any other format; opType 0 is passed to the
     * importer as true.
     */
    public AdcTagList importCsvTags(final AdcProject project, final String selectedFilePath,
            ProjectExportFacade.ExportFormat selectedFileType, final int opType) {
        if (selectedFileType == ProjectExportFacade.ExportFormat.csvFile) {
            TagCsvExchange converter = new TagCsvExchange(project, selectedFileType);
            return converter.importTags(selectedFilePath, opType == 0);
        }
        return null;
    }

    public AdcTagList importTagsWithOptions(final AdcProject project,
            final String selectedFilePath,
            ProjectExportFacade.ExportFormat selectedFileType,
            final int op,
            boolean changeColumnOrder,
            String originalColumnOrderStr,
            Character changedColumnOrderChar,
            boolean isTwoRowTagList) {
        // Only ops 100 and 101 with csvFile are handled; every other combination returns null.
        if ((op == 100 || op == 101) &&
                selectedFileType == ProjectExportFacade.ExportFormat.csvFile) {
            TagOptionsCsvExchange tagOptionsCsvExchange = new TagOptionsCsvExchange(selectedFileType, op, changeColumnOrder, 
            		originalColumnOrderStr, changedColumnOrderChar, isTwoRowTagList);
            return tagOptionsCsvExchange.importTags(project, selectedFilePath);
        }
        return null;
    }

    public int exportCsvTags(final AdcProject project, final String exportFilePath,
            ProjectExportFacade.ExportFormat exportFileType, final int opType) {
        // Stays 1 unless the format is basic or extended CSV. Export accepts these two formats
        // while import accepts csvFile.
        int result = 1;
        if ((exportFileType == ProjectExportFacade.ExportFormat.csvFileBasic)
                || (exportFileType == ProjectExportFacade.ExportFormat.csvFileExtended)) {
            TagCsvExchange converter = new TagCsvExchange(project, exportFileType);
            result = converter.exportAllTags(exportFilePath, opType == 0, false);
        }
        return result;
    }

    private AdcPlcLoggerData readLoggerData(String filePath)
    {
        DataStore dataStore = new DataStore();
        return dataStore.loadLoggerData(filePath);
    }

    private int writeLoggerData(AdcPlcLoggerData loggerData, String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.saveLoggerData(loggerData, filePath);
    }

    private int checkLoggerFileAccess(String filePath) {
        int retInt = FileUtils2.deletePath(filePath);
        return (retInt == 0) ? 0 : 1;
    }

    private AdcTagList readTagList(String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.loadTagList(filePath);
    }


    private Object readUdsDefinitions(String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.loadObject(filePath);
    }

    private AlarmDataManager readAlarms(String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.loadAlarmData(filePath);
    }

    private Vector<AdcForceTagEntry> readForceEntries(String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.loadForceTags(filePath);
    }

    /**
     * Copies the vector into a new AdcTagList because the writer takes a list.
     */
    private int saveTagVector(Vector<AdcTag> tags, String filePath) {
        AdcTagList tagList = new AdcTagList();
        for (AdcTag tag : tags) {
            tagList.addTag(tag);
        }
        return writeTagList(tagList, filePath);
    }


    private int writeTagList(AdcTagList tagList, String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.saveTagList(tagList, filePath);
    }

    public int writeAlarmFile(String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.saveAlarmData(filePath);
    }

    private int writeForceEntries(Vector<AdcForceTagEntry> forceEntries, String filePath) {
        DataStore dataStore = new DataStore();
        return dataStore.saveForceTags(forceEntries, filePath);
    }

    private int checkTagFile(AdcProject project) {
        File projDir = ProjectExportFacade.getProjectDirectory(project);
        String filePath = (projDir.getPath() + File.separator + "program.tag");
        return checkTagFileAccess(filePath);
    }

    private int checkTagFileAccess(String filePath) {
        int retInt = FileUtils2.deletePath(filePath);
        return (retInt == 0) ? 0 : 1;
    }



    /**
     * Runs only for projects older than swProjVersionA and iterates over a snapshot of the vector.
     * Each changed tag is removed from the dictionary before its type and system ID change and
     * re-added afterwards, so the dictionary holds it under its new system ID.
     */
    public static void migrateTagDataTypes(Vector<AdcTag> tags, AdcProject prjct) {
        VersionId ver = prjct.getVersionId();
        TagDictionary dic = prjct.getTagnameDictionary();

        if (ver.compareTo(VersionInfo2.swProjVersionA) < 0) {
            List<AdcTag> copy = new ArrayList<>(tags);
            for (AdcTag tag : copy) {
                int type = tag.getDataType();
                // A code whose tens digit is 7 moves to the 30s and keeps its units digit; for
                // example 74 becomes 30 + 4 = 34. The initial value becomes an AdcUint16 with the
                // same int value, or stays null, and the system ID is rebuilt from the new type.
                if (type / 10 == 7) {
                    dic.removeTag(tag);
                    type = 30 + type % 10;
                    tag.setDataType(type);
                    {
 {
                            AdcDataType dataType = tag.getInitValue();
                            AdcDataType orgInit = (dataType == null) ? null : new AdcUint16(dataType.intValue());
                            tag.setInitValue(orgInit);
                        }
                    }
                    tag.setTagSystemId(new AdcTagSystemId(type));
                    dic.addTag(tag);
                } else if (TagUtils.isByteType(type)) {
                    dic.removeTag(tag);
                    tag.setTagSystemId(new AdcTagSystemId(type, tag.getTagSystemId().getNumber()));
                    dic.addTag(tag);
                }
            }
        }
    }

    public static Set<AdcTag> collectSwrTags(AdcProject project) {

        AdcVersionId fwPrjctVrsn = VersionInfo2.getFwProjVersion();

        if (fwPrjctVrsn.compareTo(new AdcVersionId(0, 0, 0, 0)) <= 0
                || fwPrjctVrsn.compareTo(VersionInfo2.fwProjVersion4) >= 0) {
            return new TreeSet<>();
        }

        List<String> enabledSwrTagNames = Arrays.asList("SWR-001528", "SWR-001529");
        Set<AdcTag> swrTags = new TreeSet<>();
        for (AdcTag tag : project.getTags()) {
            if (enabledSwrTagNames.contains(tag.getSystemId())) {
                swrTags.add(tag);
            }
        }
        return swrTags;
    }

}
