package unnamed;

import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.MappingContext;

import java.io.File;
import java.util.Vector;

/**
 * Services to load and save the project file (meta-data and program list), SRAM data and list.
 */
public class ProjectStore extends XmlStoreBase {
    // Returns null on error
    public AdcProject loadProject(String inFileName) {
        // Every failure ends in null. Exceptions from any step, unmarshalling included, are logged
        // through logError.
        try {
            File fileProject = new File(inFileName);
            // isFile rejects both missing paths and directories before any mapping context is
            // built.
            if (!fileProject.isFile()) {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot find " + fileProject);
                return null;
            }
            MappingContext context = MappingContext.getInstance(AdcSystem.getProjectMapFile());
            if (context == null) {
                return null;
            }
            AdcProject project = (AdcProject)context.unmarshal(inFileName);
            if (project != null) {
                // The project keeps the directory of its file. For example, "/work/p/proj.xml"
                // gives "/work/p". A bare file name with no directory part gives null.
                project.setTempProjDirName(fileProject.getParent());
                return project;
            }
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFileName);


        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return null;
    }
    // Returns RllProgramRef on success, null on error

    public RllProgramRef loadRllProgram(File inPath) {
        // Ladder programs use the program map file, not the project map.
        MappingContext context = MappingContext.getInstance(AdcSystem.getProgramMapFile());
        if (context == null) {
            return null;
        }

        final String fname = inPath.getPath();
        final AdcXmlRllProgram program = (AdcXmlRllProgram)
            context.unmarshal(fname);
        if (program == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshal " + fname);
            return null;
        }
        // convert the xml model to the java model
        ProgramConverter    converter = new ProgramConverter(program.getPgmType());
        GuiRllProgram   gRllProgram = converter.toRungs(program);
        if (gRllProgram == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot map " + fname);
            return null;
        }
        // The returned ref holds only the name and program. Its file and tag are unset, so its
        // getFile() does not return inPath.
        return new RllProgramRef(program.getPgmName(), gRllProgram);
    }

    // Returns 0 when saved OK, 1 on error
    public int saveProject(AdcProject inProject, String inFilename) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getProjectMapFile());
        if (context == null) return 1;

        if (context.writeFile(inProject, inFilename)) {
            return 0;
        } else {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            return 1; //marshal failed
        }
    }

    // Returns 0 when saved OK, 1 on error
    public int saveRllProgram(RllProgramRef inRefObj) {
        int rc = 1;

        MappingContext context = MappingContext.getInstance(AdcSystem.getProgramMapFile());
        if (context == null) {
            return rc;
        }
        // The target path comes from the ref's directory and tag, e.g. ".../T3.rll". It is
        // computed first so that the checks below can log it.
        String pathName = inRefObj.getFile().getPath();

        GuiRllProgram program = inRefObj.getProgram();
        if (program == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot find " + pathName);
            return rc;
        }

        // convert the java model to the xml model
        ProgramConverter    converter = new ProgramConverter(1);
        AdcXmlRllProgram   gRllProgram =
            converter.toProgram(program, inRefObj.getProgramName());
        if (gRllProgram == null) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot map " + pathName);
            return rc;
        }
        // A file is written only when the program exists and the conversion succeeded.
        if (context.writeFile(gRllProgram, pathName)) {
            rc = 0;
        } else {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + pathName);
        }
        return rc;
    }


    /**
     * Saves SRAM data to the given file.
     * @param inData the SRAM data.
     * @param inFilename the name of the file to save to.
     * @return returns 0 when saved OK, 1 on error
     */
    public int saveSramData(Vector<AdcPlcSramData> inData, String inFilename) {
        // SRAM data uses the project map file, like the project itself.
        MappingContext context = MappingContext.getInstance(AdcSystem.getProjectMapFile());
        if (context == null) return 1;
        if (context.writeFile(inData, inFilename)) {
            return 0;
        } else {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            return 1; //marshal failed
        }
    }

    /*
        Save an analogy.
     */
    public int saveAnalogy(ProjectAnalogy analogy, String inFilename) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getProjectMapFile());
        // Unlike the other savers, a missing context is also logged as a marshal failure.
        if (context == null || !context.writeFile(analogy, inFilename)) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            return 1; //marshal failed
        }
        return 0;
    }

    /*
        Load analogy, return null if not found.
     */
    public ProjectAnalogy loadAnalogy(String inFileName) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getProjectMapFile());
        if (context != null) {
            ProjectAnalogy analogy = (ProjectAnalogy)context.unmarshal(inFileName);
            if (analogy != null) {
                return analogy;
            }
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshal " + inFileName);
        }
        return null;
    }

    /**
     * Save contents of the library in its XML form.
     */
    public void saveTaskGroup(final TaskLibrary.TaskGroup inGroup) {
        // Save at the store location
        String store = inGroup.getStore();
        // A null or blank store skips the save silently. The path is trimmed, so surrounding
        // spaces never reach the file name.
        if (store != null) {
            store = store.trim();
            if (!store.isEmpty()) { // We don't save if path name is empty
                // The write result is not checked, so callers get no failure signal. loadTaskGroup
                // reads with the same TaskLibrary.magicBytes, so the two must stay in step.
                MappingContext.getDefaultInstance().writeFileWithHeader(inGroup, store, TaskLibrary.magicBytes);
            }
        }
    }

    /**
     * Get task library from the XML representation.
     * @param inSource - library pathname.
     * @return library container.
     */
    public TaskLibrary.TaskGroup loadTaskGroup(final String inSource) {
        final File file = new File(inSource);
        // Missing, non-regular or unreadable files return null without logging.
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            // Unexistent or unreadable
            return null;
        }
        // The read runs through RetentiveValueHelper.runDetached, and its result is returned as
        // is.
        return RetentiveValueHelper.runDetached(() -> {
            final TaskLibrary.TaskGroup taskGroup = (TaskLibrary.TaskGroup)
                MappingContext.getDefaultInstance().unmarshalFileChecked(file.getPath(), TaskLibrary.magicBytes);
            if (taskGroup != null) {
                // The store is set to the path exactly as given, so a later saveTaskGroup writes
                // back to this file.
                taskGroup.setStore(inSource);
                // Struct references in each task's UDS definitions are resolved only after the
                // whole group has been read.
                taskGroup.getLibraryTasks().forEach(task -> task.getUDSDefinitions().resolveStructReferences());
            }
            return taskGroup;
        });
    }

}
