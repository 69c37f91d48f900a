/*
 * Handles project files on disk: temporary working directories, backups, saving, opening projects
 * and paired-project (analogy) archives, rung comment import and export, and reading an archive's
 * version. Opening goes through extractArchive, which unpacks the archive or falls back to a
 * sibling .adc.zip or loose files. extractProject then reads program.pld into properties and
 * program.prj into a project, and hands it to ProjectOpener before the temp directory is deleted.
 * Loading sets the global AdcSystem version id, which openProject resets to null in finally, and
 * several entry points suspend EditManager around their work. Also holds a PLC sync transfer task
 * and a reconnect dialog that polls the last link.
 */
package unnamed;

import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.plc.PlcConnector;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.AccessControlException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class ProjectManager {
    /**
     * Each directory constant starts with the platform separator so it can be appended to a path
     * string; new File(parent, taskDirName), as in saveSubProject, still resolves it under the
     * parent.
     */
    public static final String taskDirName = File.separator + "task";
    public static final String subtaskDirName = File.separator + "subtask";
    public static final String interTaskDirName = File.separator + "inttask";
    public static final String imdTaskDirName = File.separator + "imdtask";
    public static final String pidTaskDirName = File.separator + "pidtask";
    public static final String stageDirName = File.separator + "stage";
    public static final String sramDirName = File.separator + "sram";
    public static final String bitHistogramDirName = File.separator + "BitHistogram";
    public static final String wordHistogramDirName = File.separator + "WordHistogram";

    /**
     * Month-first date, 24-hour time and a time zone name.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
    /**
     * The six extensions a full set of loose project files must cover; checks below compare file
     * counts against this size, not which extensions are present.
     */
    private static final List<String> projectExtensions = Arrays.asList(new String[] { ".prj", ".tag", ".for", ".cfg", ".dat", ".act" } );


    /**
     * Assigns the project a new temp directory on the first call and reuses the stored path
     * afterwards. With create false the directory is returned even if it does not exist; with
     * create true, null comes back only when the directory is missing and mkdirs fails, after a
     * severe log entry. Being static synchronized, concurrent calls through this method serialize
     * the check-then-set of the stored path.
     */
    public static synchronized File ensureTempProjectDir(AdcProject project, boolean create) {
        File dir;

        if (project.getTempProjDirName() == null) {
            dir = FileUtils2.createTempDir();
            project.setTempProjDirName(dir.getPath());
        } else {
            dir = new File(project.getTempProjDirName());
        }

        // isDirectory is tested before mkdirs, so an existing directory is not recreated.
        if (!create || dir.isDirectory() || dir.mkdirs())
            return dir;

        AppLogger.logMessage(AppLogger.severeLevel, "Cannot create " + dir);

        return null;
    }

    /**
     * Clearing the stored path makes the next ensureTempProjectDir call create a fresh directory;
     * returns 0 even when no directory was set.
     */
    public int clearTempProjectDir(AdcProject project) {
        String tempProjDirName = project.getTempProjDirName();

        if (tempProjDirName != null) {
            FileUtils2.deleteDir(tempProjDirName);
            project.setTempProjDirName(null);
        }

        return 0;
    }


    /**
     * Copies the project file to the backup location once, tracked by the project's backed-up
     * flag. Returns the copy's rc, or 0 when backups are off, the project was already backed up,
     * or the source file does not exist. The flag is set only after a successful copy, so a failed
     * copy is tried again on the next call.
     */
    public int backupProject(AdcProject project) {
        if (AppSettings.getBackup()) {
            if (!project.hasBeenBackedUp()) {
                int rc = 0;
                String from = project.getPathName();

                if (new File(from).exists()) {
                    // Example: plant.adpro is copied as plant.backup.adpro; a name without .adpro
                    // keeps its own name.
                    String nameWoExt = project.getFileName().replace(".adpro", ".backup.adpro");

                    rc = FileUtils2.copyFile(from, AppSettings.getBackupLocation() + File.separator + nameWoExt);

                    if (rc == 0)
                        project.setBackedUp(true);
                }

                return rc;
            }
        }

        return 0;
    }


    public int restoreFromTempDir(AdcProject project) {
        int rc = 1;
        // The name is tmpdir + "$adc" + hashCode + "prj$"; for hash 42 that is <tmpdir>$adc42prj$,
        // with no separator inserted after tmpdir.
        String tempDirName = System.getProperty("java.io.tmpdir") + "$adc" + project.hashCode() + "prj$";
        File tempDir = new File(tempDirName);

        // A missing temp directory means nothing to restore and returns 0; the directory is
        // deleted only after a successful copy.
        if (tempDir.exists()) {
            rc = FileUtils2.copyFile(tempDirName, project.getFileName());

            if (rc == 0)
                FileUtils2.deleteDir(tempDirName);
        } else {
            rc = 0;
        }

        return rc;
    }


    /**
     * Writes the project to program.prj in its temp directory, creating that directory if needed.
     * An earlier copy is deleted first; if it cannot be deleted the method logs and returns 1,
     * otherwise it returns the store's rc.
     */
    public int saveProgramFile(AdcProject project) {
        File tempDir = ensureTempProjectDir(project, true);

        File programFile = new File(tempDir, "program.prj");

        if (!programFile.exists() || programFile.delete()) {
            return saveProjectTo(project, programFile.getPath());
        } else {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + programFile);
        }

        return 1;
    }


    /**
     * Editing is re-enabled in finally, so the early return or an exception cannot leave it off. A
     * save failure returns 1 without running checkProject.
     */
    public int saveProject(AdcProject project) {
        try {
            EditManager.disable();

            if (saveProgramFile(project) != 0)
                return 1;

            return (new ProjectStarter()).checkProject(project);
        } finally {
            EditManager.enable();
        }
    }


    /**
     * Compiles the HMI with editing suspended; EditManager is re-enabled even if compilation
     * throws.
     */
    public int prepareProject(AdcProject project) {
        try {
            EditManager.disable();

            return (new ProjectLoader2()).compileHmi(project);
        } finally {
            EditManager.enable();
        }
    }


    /**
     * The returned CommandResult's rc and parameter are what openProjectPath inspects for HMI
     * import.
     */
    public CommandResult readProjectData(String pathName) {
        try {
            EditManager.disable();

            return (new ProjectLoader2()).loadProject(pathName);
        } finally {
            EditManager.enable();
        }
    }


    /**
     * Unpacks the archive into a fresh temp directory, fills props from program.pld, makes its
     * PROJ_VER the global version, then loads program.prj. On success the project gets the path
     * extractArchive resolved and the archive file's modification time. Returns null when
     * extraction or loading fails; other exceptions are logged and also give null, while
     * AccessControlException is rethrown to the caller.
     */
    protected AdcProject extractProject(String arcPath, Properties props) {
        AdcProject project = null;

        String tempDirName = FileUtils2.createTempDir().getPath();

        try {
            String pathName = extractArchive(arcPath, tempDirName);

            if (pathName != null) {
                File prjFile = new File(tempDirName, "program.pld");
                try (FileInputStream fis = new FileInputStream(prjFile)) {
                    props.loadFromXML(fis);
                }

                // The version is made global before program.prj is read; openProject's finally
                // resets it to null.
                AdcVersionId projVersion = new AdcVersionId(props.getProperty("PROJ_VER"));

                AdcSystem.setVersionId(projVersion);

                prjFile = new File(tempDirName, "program.prj");

                project = (new ProjectStore()).loadProject(prjFile.getPath());

                if (project != null) {
                    // The resolved path can differ from arcPath when a sibling .adc.zip or loose
                    // files were used and repacked as .adpro.
                    project.setPathName(pathName);

                    long lastModified = (new File(arcPath)).lastModified();
                    project.setLastModifyTime(new Date(lastModified));
                } else {
                    // Only the failed-load case deletes here; a failed extraction has already had
                    // its directory removed by extractArchive.
                    FileUtils2.deleteDir(tempDirName);
                }
            }
        } catch (AccessControlException e) {
            throw e;
        } catch (Exception e) {
            AppLogger.logError(e);
        }

        return project;
    }


    /**
     * Unpacks as an HMI archive and reads only program.pld into props. The temp directory path is
     * returned whether or not unpacking worked, so the caller owns it; props is untouched if the
     * archive does not unpack.
     */
    protected String extractProjectProperties(String arcPath, Properties props) {
        String tempDirName = FileUtils2.createTempDir().getPath();

        try {
            if (checkHmiArchive(arcPath, tempDirName)) {
                File prjFile = new File(tempDirName, "program.pld");

                try (FileInputStream fis = new FileInputStream(prjFile)) {
                    props.loadFromXML(fis);
                }
            }
        } catch (AccessControlException e) {
            throw e;
        } catch (Exception e) {
            AppLogger.logError(e);
        }

        return tempDirName;
    }


    /**
     * The extraction result may be null and is still passed to ProjectOpener with the path and
     * props. The temp path is cleared on the returned project so a later saveProgramFile gets a
     * new directory through ensureTempProjectDir.
     */
    public AdcProject openProject(String pathName, boolean warn, boolean ignoreWarn) {
        try {
            EditManager.disable();

            Properties props = new Properties();

            AdcProject project = extractProject(pathName, props);

            // Captured before the opener runs because its result replaces project.
            String tempDirName = (project == null) ? null : project.getTempProjDirName();

            project = (new ProjectOpener()).openProject(project, pathName, props, warn, ignoreWarn);

            if (tempDirName != null)
                FileUtils2.deleteDir(tempDirName);

            if (project != null)
                project.setTempProjDirName(null);

            return project;
        } finally {
            // Runs even on exception, undoing the version set during extraction.
            AdcSystem.setVersionId(null);

            EditManager.enable();
        }
    }


    public AdcTagList readProjectTags(String pathName) {
        TagFacade tagFacade = new TagFacade();
        return tagFacade.getTagListByName(pathName);
    }

    /**
     * Opens through the util ProjectManager's static openProject, then calls open(). With a
     * display, the DataView2 data is moved into the panel singleton and cleared from the project;
     * in a headless environment it stays on the project.
     */
    public static AdcProject loadProjectFile(File pathName, boolean warn, boolean ignoreWarn) {
        AdcProject project = com.renlalio.apps.pac.util.ProjectManager.openProject(pathName.getPath(), warn, ignoreWarn);

        if (project != null) {
            project.open();

            if (!GraphicsEnvironment.isHeadless()) {
                DataViewPanel panel = DataViewPanel.getInstance();
                panel.importData(project.getDataView2Data());
                project.setDataView2Data(null);
            }
        }

        return project;
    }

    public AdcProject openProjectPath(String pathName) {
        // Opens the project at pathName and loads an HMI project of the same name, if present.
        // Returns the opened project, or null.

        final AdcProject[] opened = { null };
        final File pathFile = new File(pathName);

        // A path that is not a regular file, such as a missing path or a directory, gets a plain
        // error; an existing but unreadable file gets the bundle messages.
        if (!pathFile.isFile()) {
            MessageDialogs.showError(UiUtils.activeWindow(), "Path '" + pathName + "' does not exist.", "Error");
        } else if (!pathFile.canRead()) {
            MessageDialogs.showError(UiUtils.activeWindow(),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","NO_READ_DIR",pathFile.getPath()),
                    ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages","CANNOT_READ"));
        } else {
            BusyIndicator.showBusyTask(UiUtils.mainFrame(), "Opening Project...", true, () -> {
                try {
                    AdcProject project = loadProjectFile(pathFile, true, false);

                    if (project != null) {
                        String hmiPath = pathFile.getPath();

                        // Replaces everything after the last dot in the path: /dir/plant.adpro
                        // becomes /dir/plant.adhmi. With no dot the path is unchanged, and the
                        // equals check below then skips HMI loading.
                        int extPos = hmiPath.lastIndexOf('.');

                        if (extPos >= 0) {
                            hmiPath = hmiPath.substring(0, extPos) + ".adhmi";
                        }

                        // HMI loading needs the PROVISION feature, a path different from the
                        // project's and an existing file.
                        if (FeatureMatrix.Feature.PROVISION.isEnabled() && !hmiPath.equals(pathFile.getPath()) && new File(hmiPath).exists()) {
                            CommandResult res = readProjectData(hmiPath);

                            // rc 0 imports only when the HMI project key matches; a key mismatch
                            // and rc 10 both show the import error, and any other rc skips the HMI
                            // silently.
                            if (res.getRc() == 0) {
                                HMIImportData importData = (HMIImportData) res.getParameter();

                                if (project.matchesProjectKey(importData.getProjectKey())) {
                                    // The editor is reloaded from the singleton only after
                                    // copyFrom, so it shows the imported data.
                                    importData.updateReferences(null, importData, () -> true);
                                    HMIDataManager.getInstance().copyFrom(importData.getManager());
                                    HmiEditorWindow.getInstance().loadHMIProject(HMIDataManager.getInstance());
                                } else {
                                    showHmiImportError(hmiPath);
                                }
                            } else if (res.getRc() == 10) {
                                showHmiImportError(hmiPath);
                            }
                        }

                        // Listeners receive OPENED before validation and the CPU sync prompt run;
                        // ConnectionState mode 1 is set last.
                        ProjectEvent event = new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED);

                        ViewDispatcher.dispatch(event);

                        com.renlalio.apps.pac.util.ProjectManager.validateProject(project);

                        PlcSessionManager.syncProjectWithCpuOnPrompt(project, PlcSessionManager.getActiveCommLink());

                        ConnectionState.setMode(1);
                    }

                    opened[0] = project;
                } catch (AccessControlException e) {
                    MessageDialogs.showError(UiUtils.activeWindow(), e.getMessage(), "Error");
                }
            });
        }

        // Null when a path check failed, loading returned null or an AccessControlException was
        // shown; the value is read right after showBusyTask, so it depends on that call running
        // the task before returning.
        return opened[0];
    }

    /**
     * Queued with invokeLater because it is reached from inside the busy-task lambda. Import HMI
     * Project is the first option, so it pairs with YES_OPTION (0) when the result is the chosen
     * index; choosing OK does nothing further.
     */
    private void showHmiImportError(String pathName) {
        SwingUtilities.invokeLater(() -> {
            final String importLabel = "Import HMI Project";
            final String okLabel = "OK";

            int rc = MessageDialogs.showOptionDialog(UiUtils.activeWindow(), "The HMI project does not match the CPU project.", "HMI Import Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{importLabel, okLabel}, okLabel);

            if (rc == JOptionPane.YES_OPTION) {
                new PageLocationDialog(UiUtils.activeWindow(), true, pathName);
            }
        });
    }


    /**
     * Unpacks the analogy archive, loads program.alg, then loads the project1 and project2
     * sub-projects with props built from the analogy's versions instead of a program.pld. The temp
     * directory is deleted on every path, including a failed unpack.
     */
    public ProjectAnalogy openAnalogy(String arcPath) {
        ProjectAnalogy analogy = null;

        String tempDirName = FileUtils2.createTempDir().getPath();

        if (ProjectLoader.unpackArchive(arcPath, ProjectLoader.ProjectType.ANALOGY, tempDirName) == 0) {
            File tmp = new File(tempDirName, "program.alg");

            // program.alg is read under the newest version id because its own version is only
            // known after loading.
            AdcSystem.setVersionId(VersionInfo2.swProjVersionLatest);

            analogy = (new ProjectStore()).loadAnalogy(tmp.getPath());

            AdcVersionId version = (analogy == null) ? null : analogy.getVersion();

            AdcSystem.setVersionId(version);

            Properties props = new Properties();

            if (version != null)
                props.setProperty("PROJ_VER", version.toString());

            if (analogy != null)
                props.setProperty("SW_VER", analogy.getAppVersionId().toString());
            props.setProperty("TEST_FEATURES", Boolean.FALSE.toString());

            // Sub-projects load only when hasSwVersionAtLeast accepts the analogy's version;
            // otherwise the analogy is returned without initProjects. If either sub-project fails
            // to load, the whole result is null.
            if ((analogy != null) && VersionInfo2.hasSwVersionAtLeast(analogy.getVersion())) {
                AdcProject project1 = loadSubProject(tempDirName, "project1", props);
                // Temp paths are cleared because the whole temp directory is deleted below.
                if (project1 != null)
                    project1.setTempProjDirName(null);

                AdcProject project2 = loadSubProject(tempDirName, "project2", props);
                if (project2 != null)
                    project2.setTempProjDirName(null);

                if ((project1 != null) && (project2 != null))
                    analogy.initProjects(project1, project2);
                else
                    analogy = null;
            }

            // Reset only here, inside the successful-unpack branch.
            AdcSystem.setVersionId(null);
        }

        FileUtils2.deleteDir(tempDirName);

        return analogy;
    }


    /**
     * Loads subDirName/program.prj, copies its tag list into a Vector on the project, then lets
     * ProjectOpener finish with the shared props. A null tag list leaves the project's tags as
     * loaded, and each tag is cast to AdcTag. Returns null when program.prj does not load.
     */
    private AdcProject loadSubProject(String baseDirName, String subDirName, Properties props) {
        AdcProject project;

        File tmp = new File(new File(baseDirName, subDirName), "program.prj");

        project = (new ProjectStore()).loadProject(tmp.getPath());

        if (project != null) {
            AdcTagList tagList = (new TagFacade()).getTags(project);

            Vector tags = new Vector<>();

            if (tagList != null) {
                for(AdcAbstractTag tag : tagList.getTags()) {
                    tags.add((AdcTag) tag);
                }

                project.setTags(tags);
            }

            (new ProjectOpener()).loadProject(project, props);
        }

        return project;
    }


    /**
     * Stamps the analogy with the latest project version, the release version and the current
     * time, writes program.alg, saves each sub-project into its own subdirectory, then packs the
     * directory into arcPath. The temp directory is deleted whether or not the steps succeed.
     */
    public boolean saveAnalogy(ProjectAnalogy analogy, String arcPath) {
        String tempDirName = FileUtils2.createTempDir().getPath();

        File tmp = new File(tempDirName, "program.alg");

        analogy.setVersion(VersionInfo2.swProjVersionLatest);
        analogy.setAppVersionId(VersionInfo2.getReleaseVersion());
        analogy.setSaveTime(Calendar.getInstance().getTime());

        (new ProjectStore()).saveAnalogy(analogy, tmp.getPath());

        // Stops at the first failing step
        boolean success = saveSubProject(analogy.getProject1(), tempDirName, "project1")
                && saveSubProject(analogy.getProject2(), tempDirName, "project2")
                && ProjectLoader.packArchive(tempDirName, arcPath, ProjectLoader.ProjectType.ANALOGY) == 0;

        FileUtils2.deleteDir(tempDirName);

        return success;
    }


    /**
     * The project's temp path points at baseDir/subDir only for the duration of the save and is
     * cleared on every path. Returns true only if the project file, its tags and every task file
     * save. A failing task sets the result to false, but the loop still writes the remaining
     * tasks.
     */
    private boolean saveSubProject(AdcProject project, String baseDirName, String subDirName) {
        boolean saved = false;
        File base = new File(baseDirName, subDirName);
        base.mkdirs();
        project.setTempProjDirName(base.getPath());

        File tmp = new File(base, "program.prj");

        if ((new ProjectStore()).saveProject(project, tmp.getPath()) == 0) {
            if ((new TagFacade()).saveTags(project) == 0) {
                saved = true;
                // taskDirName begins with a separator; File(parent, child) still places it under
                // the subdirectory.
                File taskDir = new File(new File(baseDirName, subDirName), taskDirName);
                taskDir.mkdirs();

                ProjectStore projStore = new ProjectStore();
                // Task files are numbered from 1 in the order getTasks returns them.
                int taskno = 1;

                for(AdcTask task : project.getTasks()) {
                    int rc = projStore.saveRllProgram(new XmlStoreBase.RllProgramRef(task, taskDir, taskno++));

                    if (rc != 0)
                        saved = false;
                }
            }
        }

        project.setTempProjDirName(null);

        return saved;
    }


    public TaskLibrary.TaskGroup readTaskGroup(String pathName) {
        return (new ProjectStore()).loadTaskGroup(pathName);
    }


    public void writeTaskGroup(TaskLibrary.TaskGroup group) {
        (new ProjectStore()).saveTaskGroup(group);
    }


    /**
     * Validates at level 0 without a runtime check and returns at once when the code is 1.
     * Otherwise the package is generated into a throwaway temp directory so the same result object
     * collects that pass too, and cleanDir is then called on the directory.
     */
    public CompilationResult compileProjectLink(AdcProject project, AdcProjectLink entry) {
        CompilationResult result = validateProject(project, 0, false);

        if (result.getReturnCode() == 1)
            return result;

        ProjectPackager packager = new ProjectPackager();
        File tempDir = FileUtils2.createTempDir();
        packager.generatePackage(0, entry, project, 1, 1, 0, false, result, tempDir);
        FileUtils2.cleanDir(tempDir);
        return result;
    }


    /**
     * Transfer task whose constructor forces transfer mode 0 on the connection. getTransferState
     * asks ProjectTransfer for the files to send and queues every returned block as a download
     * block. It then clears each configurable module's config version and returns the transfer rc.
     */
    public abstract static class PlcSyncTask extends CpuModeTransferBase {
        protected ProjectLinkEntry connection;
        private boolean scanOnly;

        protected PlcSyncTask(ProjectLinkEntry connection, boolean scanOnly) {
            super(connection);
            this.connection = connection;
            this.scanOnly = scanOnly;

            connection.setTransferMode(0);
        }

        @Override
        protected int getTransferState() {
            // Called before transferPath is handed to sendProject.
            initTransferPath(null);

            CommandResult result = ProjectTransfer.sendProject(this.connection, this.transferPath, this.scanOnly);

            List<FtpReplyFile> downloadBlocks = new Vector<>();
            FtpReplyFile syncBlock = null;
            Map fileMap = (Map) result.getParameter();

            // A null map leaves an empty block list and no sync block.
            if (fileMap != null) {
                for (Object key : fileMap.keySet()) {
                    FtpReplyFile block = (FtpReplyFile) fileMap.get(key);
                    downloadBlocks.add(block);

                    // Only a non-optional block under the key SCAN becomes the sync block; every
                    // block, that one included, is still queued.
                    if (key.equals("SCAN") && !block.isOptional()) {
                        syncBlock = block;
                    }
                }
            }

            setTransferBlocks(downloadBlocks, syncBlock);

            // Runs whatever rc sendProject returned.
            this.connection.getProject().getPlcConfig()
                    .applyOnModules(AdcConfigurableModule.class, module -> module.setConfigVersion(null));

            return result.getRc();
        }
    }


    /**
     * Reconnect dialog with a Cancel button and an indeterminate progress bar, shown only when
     * showReconnect is true. JOptionPane.createDialog returns a modal dialog, so setVisible(true)
     * blocks until closeReconnect disposes it. The poll timer is therefore started before
     * setVisible, and its ticks run on the event thread meanwhile.
     */
    public abstract static class ReconnectDialogHandler {
        private Timer pollTimer;
        private JDialog reconnectDialog;


        public void showReconnect(Object parent, boolean showReconnect) {
            if (showReconnect) {
                JButton button = new JButton("Cancel");

                Box panel = Box.createVerticalBox();
                panel.add(Box.createVerticalStrut(5));

                JLabel label = new JLabel("Reconnecting to CPU...");
                label.setAlignmentX(Component.LEFT_ALIGNMENT);
                panel.add(label);

                panel.add(Box.createVerticalStrut(10));

                JProgressBar progressBar = new JProgressBar();
                progressBar.setIndeterminate(true);
                progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
                panel.add(progressBar);

                panel.add(Box.createVerticalStrut(5));

                JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new JButton[] {button});

                reconnectDialog = pane.createDialog(UiUtils.activeWindow(), "Reconnect to CPU");

                // DO_NOTHING_ON_CLOSE sends the close box through the windowClosing listener,
                // which stops the timer before disposing; hiding the dialog takes the same path
                // through componentHidden.
                reconnectDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                button.addActionListener(e -> closeReconnect());

                reconnectDialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        closeReconnect();
                    }
                });

                reconnectDialog.addComponentListener(new ComponentAdapter() {
                    public void componentHidden(ComponentEvent e) {
                        closeReconnect();
                    }
                });

                // Polls every 3000 ms.
                pollTimer = new Timer(3000, new ReconnectListener());
                pollTimer.start();

                reconnectDialog.setVisible(true);
            }
        }


        /**
         * Needs a prior showReconnect(..., true); until then pollTimer and reconnectDialog are
         * null.
         */
        private void closeReconnect() {
            pollTimer.stop();
            reconnectDialog.dispose();
        }


        /**
         * busy keeps attempts from overlapping: a tick starts a connection only when none is
         * pending and the link is not online, and handlePlcConnect clears busy. count tallies
         * connect results across all attempts.
         */
        private class ReconnectListener implements ActionListener, PlcConnectListener {
            private boolean busy = false;
            private int count = 0;

            public void actionPerformed(ActionEvent e) {
                if (!this.busy && !ConnectionState.isOnline()) {
                    this.busy = true;

                    PlcConnector dialog = new PlcConnector(UiUtils.activeWindow()) {
                        protected void onConnected(AdcProjectLink2 link2) {
                        }

                        protected void showConnectError(int rc) {
                            // rc 600 gets no error dialog, the same state handlePlcConnect retries
                            // on, so repeated attempts stay quiet.
                            if (rc != 600)
                                super.showConnectError(rc);
                        }
                    };

                    dialog.setListener(this);
                    dialog.connect(AppSettings.getLastLink(), false);
                }
            }


            /**
             * cpuState 0 syncs the current project over the link passed as source and closes the
             * dialog. Any state other than 0 or 600 only closes it. A 600 result leaves the dialog
             * open for the next tick until the third result overall, when it closes and
             * ConnectPlcAction is performed. Example: 600, 600, 600 closes on the third call.
             */
            public void handlePlcConnect(Window owner, Object source, int cpuState) {
                this.count++;

                if (cpuState == 0) {
                    PlcSessionManager.syncProjectWithCpu(com.renlalio.apps.pac.util.ProjectManager.getCurrentProject(), (AdcProjectLink) source, false);
                    ProjectManager.ReconnectDialogHandler.this.closeReconnect();
                } else if (cpuState != 600) {
                    ProjectManager.ReconnectDialogHandler.this.closeReconnect();
                } else if (this.count >= 3) {
                    ProjectManager.ReconnectDialogHandler.this.closeReconnect();
                    (ConnectPlcAction.getInstance()).performAction((ActionEvent) null);
                }

                this.busy = false;
            }
        }
    }

    /**
     * Accepts a file when the text from its last dot exactly matches one of the six extensions,
     * case-sensitively. Example: a.prj passes, while a.PRJ, a.prj.bak and a name without a dot do
     * not.
     */
    private class ProjectFileFilter implements FileFilter {
        public boolean accept(File file) {
            String name = file.getName();
            int extPos = name.lastIndexOf('.');

            return (extPos >= 0) && ProjectManager.projectExtensions.contains(name.substring(extPos));
        }
    }


    public CompilationResult validateProject(AdcProject project, int validation, boolean runtimeCheck) {
        return new ProjectCompileService().compileProject(project, validation, runtimeCheck);
    }


    /**
     * csv runs importRungComments and xls runs restoreRungComments, and only when inputStatus is
     * 0. A nonzero input status or any other format returns 1.
     */
    public int exportProjectWithStatus(AdcProject project, String filepath, ProjectExportFacade.ExportFormat format, int inputStatus) {
        int status = 1;
        RungCommentFile rungComment = new RungCommentFile();
        if (format == ProjectExportFacade.ExportFormat.csvFile) {
            if (inputStatus == 0) {
                status = rungComment.importRungComments(project, filepath);
            } else {
                status = 1;
            }
        } else if (format == ProjectExportFacade.ExportFormat.xlsFile) {
            if (inputStatus == 0) {
                status = rungComment.restoreRungComments(project, filepath);
            } else {
                status = 1;
            }
        } else {
            status = 1;
        }
        return status;
    }


    /**
     * csv runs exportRungComments and xls runs applyRungComments; any other format returns 1.
     */
    public int exportProject(AdcProject project, String filepath, ProjectExportFacade.ExportFormat format) {
        int status = 1;
        RungCommentFile rungComment = new RungCommentFile();
        if (format == ProjectExportFacade.ExportFormat.csvFile) {
            status = rungComment.exportRungComments(project, filepath);
        } else if (format == ProjectExportFacade.ExportFormat.xlsFile) {
            status = rungComment.applyRungComments(project, filepath);
        } else {
            status = 1;
        }
        return status;
    }


    /**
     * Reads only the program.pld entry into memory and parses PROJ_VER, without unpacking to disk.
     * Returns null when the entry cannot be read or the key is missing. An exception from parsing
     * or from building the version id is logged and also gives null.
     */
    public AdcVersionId readProjectVersion(String pathName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (ProjectLoader.readEntry(pathName, ProjectLoader.ProjectType.PROJECT, null, "program.pld", baos) == 0) {
            Properties props = new Properties();

            try {
                props.loadFromXML(new ByteArrayInputStream(baos.toByteArray()));

                String verId = props.getProperty("PROJ_VER");

                return (verId == null) ? null : new AdcVersionId(verId);
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }

        return null;
    }


    private int saveProjectTo(AdcProject project, String pathName) {
        return (new ProjectStore()).saveProject(project, pathName);
    }


    /**
     * Renames each file in destPath to program plus its extension, for example plant.tag to
     * program.tag. It first requires at least six project-extension files, which the check counts
     * rather than matching each extension.
     */
    private boolean unpackProjectFiles(String destPath) {
        File srcDir = new File(destPath);
        File[] files = srcDir.listFiles(new ProjectFileFilter());

        if (files.length < projectExtensions.size())
            return false;

        for(File file : srcDir.listFiles()) {
            if (file.isFile()) {
                String name = file.getName();
                String ext = name.substring(name.lastIndexOf('.'));

                file.renameTo(new File(destPath, "program" + ext));
            }
        }

        return true;
    }

    /**
     * Calls cleanDir on the archive's directory, then packs destPath into an .adpro named from the
     * archive's name up to its first dot, one directory higher. Example: /a/b/plant.adc.zip gives
     * /a/plant.adpro. Returns null if packing fails.
     */
    private String findAdproPath(String destPath, String arcPath) {
        File arcFile = new File(arcPath);
        File projDir = arcFile.getParentFile();

        FileUtils2.cleanDir(projDir);

        String arcName = arcFile.getName();

        arcName = arcName.substring(0, arcName.indexOf('.'));

        File newArcFile = new File(projDir.getParent(), arcName + ".adpro");

        arcPath = newArcFile.getPath();

        if (ProjectLoader.packArchive(destPath, arcPath, ProjectLoader.ProjectType.PROJECT) != 0)
            arcPath = null;

        return arcPath;
    }


    /**
     * When the unpacked archive holds no project files, it looks beside arcPath and passes the
     * first match there to moveDir into destPath. It then requires at least six project files in
     * destPath. If the first file found is not program.prj, the files are renamed to program.*;
     * when they came from beside the archive, they are also repacked as an .adpro whose path is
     * returned. Otherwise arcPath is returned unchanged.
     */
    private String resolveProjectPath(String destPath, String arcPath) {
        boolean adproSaved = false;

        ProjectFileFilter filter = new ProjectFileFilter();
        File[] files = new File(destPath).listFiles(filter);

        if (files.length == 0) {
            files = (new File(arcPath)).getParentFile().listFiles(filter);

            if (files.length == 0)
                return null;

            FileUtils2.moveDir(files[0], new File(destPath));

            adproSaved = true;
        }

        File[] projFiles = (new File(destPath)).listFiles(new ProjectFileFilter());

        if (projFiles.length < projectExtensions.size())
            return null;

        if (!files[0].getName().equals("program.prj")) {
            if (!unpackProjectFiles(destPath))
                return null;

            if (adproSaved)
                arcPath = findAdproPath(destPath, arcPath);
        }

        return arcPath;
    }


    // Falls back to a sibling .adc.zip archive, then to loose project files next to arcPath.
    private String extractArchive(String arcPath, String destPath) {
        // Stays null on any failure, which makes the method delete destPath before returning.
        String newPath = null;

        // If arcPath cannot be opened the exception is logged and no fallback runs; the fallbacks
        // apply only to a file that opens but does not unpack.
        try (FileInputStream fis = new FileInputStream(arcPath)) {
            if (ProjectLoader.unpackStream(fis, ProjectLoader.ProjectType.PROJECT, destPath) == 0) {
                newPath = resolveProjectPath(destPath, arcPath);
            } else {
                File projFile = new File(arcPath);
                String name = projFile.getName();
                // The name is cut at its first dot: plant.adpro looks for plant.adc.zip in the
                // same directory.
                name = name.substring(0, name.indexOf('.'));

                projFile = new File(projFile.getParent(), name + ".adc.zip");
                String arcPath2 = projFile.getPath();

                if (projFile.exists() && (ProjectLoader.unpackArchive(arcPath2, ProjectLoader.ProjectType.PROJECT, destPath) == 0)) {
                    newPath = resolveProjectPath(destPath, arcPath2);
                } else {
                    projFile = new File(arcPath);
                    File projDir = projFile.getParentFile();
                    File[] files = projDir.listFiles(new ProjectFileFilter());

                    // The loose-files fallback needs exactly six project files in arcPath's
                    // directory; it moves that directory into destPath, renames the files to
                    // program.*, and repacks them as an .adpro one directory up.
                    if (files.length != projectExtensions.size()) {
                        newPath = null;
                    } else {
                        FileUtils2.moveDir(projDir, new File(destPath));
                        if (unpackProjectFiles(destPath)) {
                            newPath = findAdproPath(destPath, arcPath);
                        } else {
                            newPath = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }

        if (newPath == null)
            FileUtils2.deleteDir(destPath);

        return newPath;
    }


    /**
     * True only when the file opens and unpacks as the HMI type; any exception is logged and
     * yields false.
     */
    private boolean checkHmiArchive(String arcPath, String destPath) {
        boolean validated = false;

        try (FileInputStream fis = new FileInputStream(arcPath)) {
            validated = (ProjectLoader.unpackStream(fis, ProjectLoader.ProjectType.HMI, destPath) == 0);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

        return validated;
    }
}
