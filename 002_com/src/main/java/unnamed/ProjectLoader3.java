/*
 * Fills an AdcProject on a worker thread and hands a CommandResult back to the ProjectOpener that
 * started it. run picks one of two paths by mode. The full build checks the saved project and
 * software versions, then loads tags and their dictionary, logger data, PLC configuration and
 * devices, user accounts and permissions, force tags, data views, alarms, histograms and task
 * programs, in that order. The other path only attaches RLL programs to tasks that already exist.
 * AdcSystem holds a session-wide tag name dictionary that is set during the full build and cleared
 * once it ends, and the result is stored on the owner before the owner is signalled.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.zip.DeflaterInputStream;

import javax.swing.JOptionPane;

/**
 * Task for loading a project into a background thread.
 */
public class ProjectLoader3 implements Runnable {

    /** The reference of the project to load data into */
    private AdcProject project = null;

    /** Whether to build a full project or just RLL programs */
    private int mode = 0;

    /** The instance of the ProjectOpener object which started this task */
    private ProjectOpener owner = null;

    /**
     * Keys read are PROJ_VER, SW_VER, TEST_FEATURES and HMI_KEY, and only the full build reads
     * them.
     */
    private Properties properties;

    /**
     * Create the object for loading a project in a background thread.
     *
     * @param project The project to load.
     * @param properties Additional information to aid in project loading.
     * @param mode The building mode, 0=full project, 1=RLL program only.
     * @param opener The calling ProjectOpener instance.
     */
    public ProjectLoader3(AdcProject project, Properties properties, int mode,
                          ProjectOpener opener) {
        this.project = project;
        // Only 0 selects the full build; every other value, not just 1, runs loadTaskPrograms
        // alone.
        this.mode = mode;
        this.owner = opener;
        this.properties = properties;
    }

    /**
     * The thread's run method which loads data into the specified project
     * and signals the owner when done.
     */
    @Override
    public void run() {
        CommandResult result;
        try {
            if (mode == 0) {
                try {
                    // The finally clears the session dictionary whether the build returns
                    // normally, returns early or throws, so this project's dictionary is not left
                    // installed after loading.
                    result = buildFullProject(project);
                } finally {
                    // Reset the reference to the session's tag name
                    // dictionary in case the project failed to load.
                    AdcSystem.setTagnameDictionary(null);
                }
            } else result = loadTaskPrograms(project);
        } catch (Exception e) {
            // Any exception from either path is logged and replaced by an empty CommandResult, so
            // the owner is still signalled instead of waiting in awaitResult with no end.
            AppLogger.logError(e);
            result = new CommandResult();
        }
        // The result must be set before signalResult, because the waiting caller reads it as soon
        // as awaitResult returns.
        owner.setResult(result);
        owner.signalResult();
    }

    /**
     * Loads the full project: tags, PLC configuration, user accounts, data
     * views, histograms and task programs.
     *
     * @param project The project to load.
     * @return The result of loading the project.
     */
    private CommandResult buildFullProject(AdcProject project) {
        int rc = 0;
        AdcVersionId projVersion =
                AdcVersionId.valueOf(properties.getProperty("PROJ_VER"));
        // Boolean.valueOf returns false for null or any text other than true, so an absent
        // TEST_FEATURES counts as not a test project.
        boolean testProject =
                Boolean.valueOf(properties.getProperty("TEST_FEATURES"));
        AdcVersionId swVersion =
                AdcVersionId.valueOf(properties.getProperty("SW_VER"));
        project.setProjectKey(properties.getProperty("HMI_KEY"));
        // Kept in a local because the same test decides both the early rejection and whether code
        // 14 is returned at the end.
        boolean supported = VersionInfo2.hasSwVersionAtLeast(projVersion);
        // The version gate is skipped entirely while verbose logging is on. Otherwise code 10 is
        // returned when hasSwVersionAtLeast rejects projVersion, or when a test project comes from
        // software of the same minor release while in-test items are hidden.
        if (!AdcSystem.isVerboseLogging()) {
            boolean sameSw = VersionInfo2.getReleaseVersion().compareToMinor(swVersion) == 0;
            if (!supported || (sameSw && testProject && !AdcSystem.isIntestItemsVisible())) {
                 // The array holds the project version first; ProjectOpener takes element 0 to
                 // build the suggested name of the unaltered copy.
                 return new CommandResult(10, new AdcVersionId[] {projVersion, swVersion}); // Unsupported version
            }
        }
        project.setVersionId(projVersion);
        // Reset the reference to the session's tag name dictionary in
        // case of a previous exception.
        AdcSystem.setTagnameDictionary(null);
        final TagFacade tagFacade = new TagFacade();
        AdcTagList tagList = tagFacade.getTags(project);
        if (tagList != null) {
            // Replaces the project's tag collection with a new Vector of the loaded tags, each
            // cast to AdcTag; the dictionary is fetched from the project only after this.
            project.setTags(tagList.getTags().stream()
                .map(tag -> (AdcTag) tag)
                .collect(Collectors.toCollection(Vector::new)));
            final TagDictionary tagDict = project.getTagnameDictionary();
            // Use the dictionary from the project
            AdcSystem.setTagnameDictionary(project.getTagnameDictionary());
            tagList.refreshStructTagElements(project);
            UDSDefinitions udsDefinitions = tagFacade.getUdsDefinitions(project);
            if (udsDefinitions != null) {
                udsDefinitions.resolveStructReferences();
            }
            // tagDict receives the UDS definitions even when none were loaded, in which case null
            // is stored.
            tagDict.setUDSDefinitions(udsDefinitions);
        }
        // Logger data is read even when no tag list was found, and resolveTagRefs runs before the
        // logger is attached.
        AdcPlcLoggerData logger = tagFacade.getLoggerData(project);
        if (logger != null) {
            logger.resolveTagRefs();
            project.setLoggerData(logger);
        }
        PlcFacade plcFacade = new PlcFacade();
        AdcPlc plc = plcFacade.getPlc(project, swVersion);
        // A missing PLC configuration stops the build with code 1 and the facade's message, which
        // ProjectOpener shows as the error text unless silent.
        if (plc == null) {
            return new CommandResult(1, plcFacade.getMessage());
        }
        plc.resetConfigModules();
        plc.getCpuModule().setRevision(project.getSizeOfRetentiveTags());
        project.setPlcConfig(plc);
        if (projVersion.compareTo(VersionInfo2.VERSION_3_0_0_2) < 0) {
            Vector edrives = new GsDriveFacade().getGsDriveModules(project);
            plc.addEdrives(edrives);
            Vector cpeDevices = new CustomProtocolFacade().getCustomProtocolClients(project);
            plc.setCpeDevices(cpeDevices);
            Vector peerSyncs = new PeerSyncFacade().getPeerSyncs(project);
            plc.setPeerSyncDevices(peerSyncs);
            Vector eipDevices = new EthernetIpFacade().getEthernetIpDevices(project);
            plc.setEipDevices(eipDevices);
            Vector internetServices = new InternetServiceFacade().getInternetServices(project);
            plc.setInternetServices(internetServices);
            Vector<AdcInternalServerModule> internalServers = new InternalServerFacade().getInternalServerModules(project);
            plc.setInternalServers(internalServers);
            PxSystem pxSystem = new PxSystemLoader().loadPxSystem(project);
            if (pxSystem != null) plc.setPxSystem(pxSystem);
        }
        // Make sure there is at least one internal server
        if (plc.getInternalServers().isEmpty()) {
            // When no internal server was loaded, a new AdcEthernetIPServer is initialised and
            // added so the PLC keeps at least one.
            AdcEthernetIPServer ipServer = new AdcEthernetIPServer();
            ipServer.init();
            plc.addInternalServer(ipServer);
        }
        UserAccessFacade userAccess = new UserAccessFacade();
        AdcUserAccountList userAccountList = userAccess.getUserAccountList(project);
        if (userAccountList != null) {
            // A stored project version of 0 is first replaced with the project's version id value;
            // after the list is attached it is set to projVersion's value in every case.
            if (userAccountList.getProjectVersion() == 0) {
                userAccountList.setProjectVersion(project.getVersionIdIntValue());
            }
            project.setUserAccountList(userAccountList);
            userAccountList.setProjectVersion(projVersion.getIntValue());
        }
        // Project default HMI permissions
        HMIPermissionsManager permMngr = userAccess.getPermissionsManager(project);
        if (permMngr != null) {
            // Installs the loaded manager as the shared instance; when none is loaded the current
            // instance is left as it was.
            HMIPermissionsManager.getInstance().setInstance(permMngr);
        }
        Vector forceTags = tagFacade.getForceTags(project);
        if (forceTags != null) {
            project.setForceData(forceTags);
        }
        // When no data view file exists, the shared DataViewPanel is asked to fill itself, which
        // it does only if empty.
        boolean bLoaded = false;
        DataViewDataList dvData = loadDataView(project);
        if (dvData != null) {
            bLoaded = true;
            project.setDataView2Data(dvData);
        }
        if (bLoaded == false) {
            DataViewPanel.getInstance().loadIfEmpty();
        }
        // Load the tag alarm data
        if (FeatureMatrix.Feature.ALARMS.isEnabled()) {
            // The alarm manager is replaced only when the ALARMS feature is enabled.
            AlarmDataManager.setInstance(tagFacade.getAlarmManager(project));
        }
        loadHistograms(project);
        // The return code is dropped here, but tasks without a program file still get default
        // programs marked invalid and the user still sees the error dialog.
        loadTaskPrograms(project);
        // Runs after the program load, so a project that ends up with zero tasks gets a default
        // one.
        if (project.getSizeOfTasks() == 0) {
            // No tasks were loaded so add a default task
            project.addDefaultTask();
        }
        // Capacity is updated last, after every module, device and internal server has been
        // attached to the PLC.
        for (ControllerSystem plcSystem : plc.getControllerSystems())
            plcSystem.updateCapacity();
        // Code 14 means a supported project saved in a format version other than the latest; it
        // carries the project and the software version, and ProjectOpener uses that version when
        // the project's own id is 0.
        if (projVersion.compareTo(VersionInfo2.swProjVersionLatest) != 0
                && supported) {
            return new CommandResult(14, new Object[] {project, swVersion});
        }
        // rc is still 0 here; the Boolean test flag goes second because ProjectOpener casts that
        // element when deciding whether to warn about a non-test project.
        return new CommandResult(rc, new Object[] {project, testProject});
    }

    /**
     * Load RLL programs for all tasks in a project
     *
     * @param project The project to load programs for.
     */
    private CommandResult loadTaskPrograms(AdcProject project) {
        int rc = 0;
        // Only project type 0 has its programs loaded; any other type returns the project
        // unchanged with rc 0.
        if (project.getProjectType() == 0) {
            // Every task starts out missing, keyed by name, and is removed once a program file
            // matches it; with two tasks of one name only the later stays in the map.
            Map<String, AdcTask> missingTasks = new HashMap<String, AdcTask>();
            for (AdcTask task : project.getTasks()) {
                task.setProgramCounter(0);
                missingTasks.put(task.getTaskName(), task);
            }
            File pgmDir = new File(project.getTempProjDirName(),
                                   ProjectManager.taskDirName);
            File[] files = pgmDir.listFiles();
            // listFiles returns null when the task directory is absent or cannot be read, in which
            // case every task stays missing.
            if (files != null) {
                for (File file : pgmDir.listFiles()) {
                    XmlStoreBase.RllProgramRef pgmRef = new ProjectStore().loadRllProgram(file);
                    if (pgmRef != null) {
                        String taskName = pgmRef.getProgramName();
                        // Without a stored program name, the name is the file name up to its last
                        // ".rll"; for example "Main.rll" gives "Main".
                        if (taskName == null) {
                            String fileName = file.getName();
                            taskName = fileName.substring(0,
                                fileName.lastIndexOf(".rll"));
                        }
                        // remove makes the first file for a name win; a later file with the same
                        // name, or one for an unknown task, is ignored.
                        AdcTask task = missingTasks.remove(taskName);
                        if (task != null) {
                            GuiRllProgram pgm = pgmRef.getProgram();
                            pgm.resetRungNumbers();
                            task.setProgram(pgm);
                        }
                    }
                }
            }
            if (!missingTasks.isEmpty()) {
                String missingTaskNames = "";
                for (AdcTask task : missingTasks.values()) {
                    // Give each task without a program file a default
                    // program and mark it invalid.
                    try {
                        // If createDefault throws RungLimitException, the task keeps its previous
                        // program, is not marked invalid and is left out of the listed names.
                        task.setProgram(GuiRllProgram.createDefault());
                        task.setInvalid(true);
                        missingTaskNames += "\n" + task.getTaskName();
                    } catch (RungLimitException ex) { }
                }
                // The names, each preceded by a newline, go into one TASK_MISSING_PROGRAM error,
                // and rc becomes 1.
                CompileError cErr = new CompileError(null,
                    CompileError.ErrorCode.TASK_MISSING_PROGRAM,
                    CompileError.Severity.error,
                    missingTaskNames);
                // The modal dialog blocks this worker thread until it is dismissed, so the waiting
                // opener is signalled only afterwards.
                JOptionPane.showMessageDialog(UiUtils.activeWindow(),
                    cErr.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                rc = 1;
            }
        }
        return new CommandResult(rc, project);
    }

    /**
     * Loads the data views from the project's data view file.
     *
     * @param project The project to load into.
     */
    private DataViewDataList loadDataView(AdcProject project) {
        // program.adv is preferred, and DataView2.adv2 in the same temporary directory is tried
        // only when it is absent; null means neither file exists.
        File xmlFile = new File(ProjectManager.ensureTempProjectDir(project, true),
            "program.adv");
        if (!xmlFile.exists()) {
            xmlFile = new File(ProjectManager.ensureTempProjectDir(project, true),
                "DataView2.adv2");
        }
        if (xmlFile.exists()) {
            return new DataStore().loadDataViewList(xmlFile.getPath());
        }
        return null;
    }

    /**
     * Reads every .csv file of the bit and word histogram directories into the project's two
     * histogram maps; dirNames and histograms must keep the same order because index pairs them.
     */
    private void loadHistograms(AdcProject project) {
        String[] dirNames = {
            ProjectManager.bitHistogramDirName,
            ProjectManager.wordHistogramDirName
        };
        ArrayList histograms = new ArrayList<>();
        histograms.add(project.getBitHistogramData());
        histograms.add(project.getWordHistogramData());
        int index = 0;
        for (String dirName : dirNames) {
            File dir = new File(ProjectManager.ensureTempProjectDir(project, true),
                dirName);
            if (dir.isDirectory()) {
                File[] listing = dir.listFiles();
                for (File file : listing) {
                    String pathName = file.getName();
                    // Only names ending in ".csv" are read, and the key is the text before the
                    // first ".csv"; for example "Pump.csv" gives "Pump".
                    if (pathName.endsWith(".csv")) {
                        try {
                            FileInputStream fis = new FileInputStream(new File(dir, pathName));
                            // The stored value is the bytes this DeflaterInputStream yields over
                            // the file, not the raw file bytes.
                            DeflaterInputStream iStream = new DeflaterInputStream(fis);
                            try {
                                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                                byte[] buf = new byte[1024];
                                int len;
                                // read returns -1 at end of stream, which ends the copy.
                                while ((len = iStream.read(buf)) > 0) {
                                    oStream.write(buf, 0, len);
                                }
                                ((HashMap) histograms.get(index)).put(pathName.substring(0,
                                    pathName.indexOf(".csv")),
                                    oStream.toByteArray()
                                );
                            } finally {
                                // Closing the DeflaterInputStream also closes the FileInputStream
                                // beneath it.
                                iStream.close();
                            }
                        } catch (Exception e) {
                            // A failing file is logged and skipped, and the rest of the directory
                            // is still read.
                            AppLogger.logError(e);
                        }
                    }
                }
            }
            // index advances for every directory, even one that does not exist, so word histograms
            // always land in the second map.
            ++index;
        }
    }
}
