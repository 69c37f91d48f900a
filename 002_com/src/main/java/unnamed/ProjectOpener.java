package unnamed;

import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;

import java.awt.Component;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Loads a project in a background thread while the calling thread waits for
 * a signal that the project is loaded.
 */
public class ProjectOpener {

    /** The result of loading a project */
    private CommandResult result = null;

    /** Lock object used for thread synchronization */
    private final Object lock = new Object();

    /** Flag to indicate that the calling thread is waiting for the loading to
        complete. */
    private boolean waiting = true;

    /**
     * Set the result of loading the project.
     *
     * @param result The result of loading the project.
     */
    public void setResult(CommandResult result) {
        // Must be called before signalResult; the lock taken in both signalResult and awaitResult
        // is what makes this plain field write visible to the waiting thread.
        this.result = result;
    }

    /**
     * Starts a background thread to load the entire project. The calling
     * thread waits for a signal which indicates the project is done loading.
     *
     * @param project The project to load.
     * @param pathName Not used.
     * @param properties Additional information to aid in project loading.
     * @param warn Flag indicating if the user should be warned and asked
     *           before a project is opened that needs a format conversion.
     * @param silent Flag indicating that error messages to the user should be
     *           suppressed.
     * @return The opened project or <code>null</code>.
     */
    public synchronized AdcProject openProject(AdcProject project,
                                               String pathName,
                                               Properties properties,
                                               boolean warn,
                                               boolean silent) {
        AdcProject origProject = project;
        // Starts at 1 so a null project skips loading and goes straight to the error message
        // below.
        int rc = 1;
        if (origProject != null) {
            rc = 0;
            // Paired with the close below, which runs whatever the load outcome.
            origProject.open();
            ProjectLoader3 loader =
                new ProjectLoader3(project, properties, 0, this);
            // openProject is synchronized, so one opener runs only one load at a time and the
            // single result field and waiting flag are never shared between loads.
            new Thread(loader, "Retrieve Project").start();
            // Blocks until the loader has stored its result and called signalResult.
            awaitResult();
            // The loader returns 0 when loaded, 10 for an unsupported version with {project
            // version, software version}, and 14 when a format conversion is needed with {project,
            // software version}; any other code is treated as a failure.
            int loadRc = this.result.getRc();
            Object result = this.result.getParameter();
            // When the project already sits in the default project directory, only an error is
            // shown and no unaltered copy is offered.
            File origProjDir = new File(project.getPathName()).getParentFile();
            File defaultProjDir = new File(AppSettings.getProjectDir());
            if (loadRc == 0) {
                Object[] data = (Object[]) result;
                project = (AdcProject) data[0];
                boolean isTestProject = ((Boolean) data[1]).booleanValue();
                // The warning appears only when in-test items are visible, the file is not a test
                // project and the caller asked for warnings.
                if (AdcSystem.isIntestItemsVisible() && !isTestProject && warn) {
                    MessageDialogs.showWarning((Component) UiUtils.activeWindow(),
                        (Object) ("The project was saved by non-test software and\n" +
                        "will not be able to be opened by non-test software " +
                        "again\nafter it is saved by this software."),
                        "Opening Non-Test Project");
                }
            } else if (loadRc == 10 || loadRc == 14) {
                if (loadRc == 10) {
                    if (UiUtils.mainFrame() != null && !silent) {
                        // Element 0 is the project version read from the file.
                        AdcVersionId versionId = ((AdcVersionId[]) result)[0];
                        Object mainWnd = null;
                        String unsupported =
                            "A newer version of Productivity Suite is " +
                            "required to open this project.";
                        String title = "Unsupported Version";
                        if (origProjDir.equals(defaultProjDir)) {
                            MessageDialogs.showError(UiUtils.activeWindow(),
                                unsupported, title);
                        } else {
                            // The question uses option type 0, and an answer of 0 is yes, the same
                            // value as JOptionPane.YES_OPTION.
                            if (0 == MessageDialogs.showQuestion(UiUtils.activeWindow(),
                                unsupported +
                                "\n\nWould you like to save an unaltered copy of the project to disk?",
                                title,
                                0)
                            ) {
                                File f = chooseCopyFile(defaultProjDir,
                                    project.getPathName(),
                                    versionId.toString(2));
                                if (f != null) saveUnalteredCopy(project, f);
                            }
                        }
                    }
                    // rc stays 0, so no second error dialog follows this one; the caller just gets
                    // null.
                    project = null;
                } else {
                    // Without a main frame or without warn, no prompt is shown and the passed-in
                    // project reference is returned.
                    if (UiUtils.mainFrame() != null && warn) {
                        Object[] data = (Object[]) result;
                        project = (AdcProject) data[0];
                        VersionId versionId = project.getVersionId();
                        if (versionId.getIntValue() == 0) {
                            versionId = (AdcVersionId) data[1];
                        } else if (versionId.compareTo(new AdcVersionId(1, 3, 0, 0)) < 0) {
                            versionId = new AdcVersionId(versionId.getMajorId(),
                                versionId.getMinorId() + 1,
                                versionId.getRevisionId(),
                                versionId.getBuildId());
                        }
                        File f = null;
                        String shortVersion = versionId.toString(2);
                        // True when the latest project version shares its major and minor numbers
                        // with versionId; the prompt then asks for an earlier release of that
                        // version.
                        boolean minor = VersionInfo2.swProjVersionLatest
                            .compareToMinor(versionId) == 0;
                        String prompt =
                            "Productivity Suite must permanently convert this project to a new format to open it.\n" +
                            "Use " + (minor ? "an earlier " : "") + shortVersion + " version of Productivity Suite to open the project without altering it.\n" +
                            "\n" +
                            "Would you like to save an unaltered copy before opening this project?";
                        // Option type 1 allows a third answer. 0 asks for a copy file and repeats
                        // the question if the chooser returns null, 1 opens without a copy, and
                        // anything else cancels.
                        int rcQ;
                        // Ask again while the user wants a copy but chose no file
                        do {
                            rcQ = MessageDialogs.showQuestion(UiUtils.activeWindow(),
                                prompt,
                                "Convert Project",
                                1);
                        } while (rcQ == 0 && (f = chooseCopyFile(defaultProjDir,
                                project.getPathName(),
                                shortVersion)) == null);
                        if (rcQ == 0) {
                            // A failed copy is treated like a cancel, so a project whose copy
                            // could not be saved is never converted.
                            if (!saveUnalteredCopy(project, f))
                                rcQ = 2;
                        }
                        // Cancelling leaves rc at 0, so only the null return signals it and no
                        // error dialog is shown.
                        if (rcQ != 0 && rcQ != 1)
                        {
                            project = null;
                        }
                    }
                }
            } else {
                rc = 1;
                project = null;
            }
            // Closes the project that was opened above, even when the returned project is null.
            origProject.close();
        }
        if (rc != 0 && !silent) {
            // Use available error message to explain the problem.
            String errorText = result != null ? result.getText() : null;
            MessageDialogs.showError(UiUtils.activeWindow(),
                errorText != null ? errorText :
                "The project file is either missing or invalid.", "Error");
        }
        return project;
    }

    /**
     * Open a file chooser dialog for persisting an unaltered copy of a
     * project. The suggested file is in the default project directory and
     * carries the old project name with the version number inserted. Accepts
     * a file that does not already exist or one the user agrees to overwrite.
     *
     * @return The file chosen or <code>null</code>.
     */
    private File chooseCopyFile(File defaultProjDir, String origProject,
            String version) {
        // Returns null when the dialog is cancelled, the chosen file is the project itself, or the
        // user declines to overwrite.
        File fileChosen = null;
        File f = new File(origProject);
        StringBuilder upgradeProject = new StringBuilder(f.getName());
        final String productName = "(V" + version + ")";
        // The file name must contain a dot; the version goes before the last one, so plant.adpro
        // with version 2.1 becomes plant(V2.1).adpro.
        int insertAt = upgradeProject.lastIndexOf(".");
        upgradeProject.insert(insertAt, productName);
        DriveChooser fc = new DriveChooser(defaultProjDir.getPath(),
            ResourceLoader.loadImageResource("apps/images/save.png"));
        fc.setSelectedFile(new File(defaultProjDir.getPath(),
            upgradeProject.toString()));
        fc.setFileFilter(new ProjectFileFilter());
        if (JFileChooser.APPROVE_OPTION == fc.showSaveDialog(UiUtils.activeWindow())) {
            fileChosen = fc.getSelectedFile();
            if (fileChosen != null) {
                String fileName = fileChosen.getName();
                String pathName = fileChosen.getPath();
                // The extension is added when missing, so the same-file and exists checks below
                // test the final name.
                if (!fileName.endsWith(".adpro")) {
                    pathName += ".adpro";
                    fileChosen = new File(pathName);
                }
                if (fileChosen.equals(f)) {
                    MessageDialogs.showError(UiUtils.activeWindow(),
                        "The unaltered copy cannot be the same as the project "
                        + "being opened.",
                        "Error");
                    fileChosen = null;
                } else if (fileChosen.exists()) {
                    // Any answer but yes discards the choice, which makes the convert prompt ask
                    // again.
                    if (JOptionPane.YES_OPTION != MessageDialogs.showQuestion(
                        UiUtils.activeWindow(),
                        "The selected project already exists and will be " +
                        "overwritten.\n" +
                        "Do you want to continue?",
                        "Save",
                        0))
                    {
                        fileChosen = null;
                    }
                }
            }
        }
        return fileChosen;
    }

    /**
     * Create a file by copying the project file with the specified path name.
     * The copy is a byte by byte copy with no project format conversion.
     * <p>If there is a problem copying the file a user error is displayed.
     *
     * @param project The project being opened.
     * @param copyTo The path of the file to copy to.
     * @return <code>true</code> if the file was successfully copied.
     */
    private boolean saveUnalteredCopy(AdcProject project, File copyTo) {
        boolean rc = false;
        // A null lock means the target file could not be locked; the message attributes that to
        // another application holding it open.
        RandomAccessFile ra = FileUtils2.lockFile(copyTo.getPath());
        if (ra != null) {
            // copyProjectTo returns 0 on success.
            if (0 == FileUtils2.copyProjectTo(project.getPathName(), ra))
                rc = true;
            else MessageDialogs.showError(UiUtils.activeWindow(),
                "Cannot save an unaltered copy of the project.",
                "Error");
            // The lock is released on both the success and the failure path once it was taken.
            FileUtils2.unlockFile(ra);
        } else MessageDialogs.showError(UiUtils.activeWindow(),
            "Cannot save an unaltered copy of the project.\n" +
            "The selected file is opened by another application.",
            "Error");
        return rc;
    }

    /**
     * Starts a background thread to load the RLL programs of the project's
     * tasks. The calling thread waits for a signal which indicates the
     * loading is done.
     *
     * @param project The project to load
     * @param properties Additional information to aid in project loading.
     * @return The loaded project or <code>null</code>.
     */
    public synchronized AdcProject loadProject(AdcProject project,
                                               Properties properties) {
        // Mode 1 loads only the task programs into the given project.
        ProjectLoader3 task =
            new ProjectLoader3(project, properties, 1, this);
        new Thread(task).start();
        awaitResult();
        Object result = this.result.getParameter();
        AdcProject project2 = null;
        // The parameter is the project only when loading finished without an exception, and also
        // when task programs were missing. Anything else yields null.
        if (result instanceof AdcProject) project2 = (AdcProject) result;
        return project2;
    }

    /**
     * Wait for the result of the background thread that is opening a project.
     * This method returns when the loading is complete.
     */
    private void awaitResult() {
        synchronized (lock) {
            try {
                // The flag covers a signal that arrives before this wait: signalResult has already
                // cleared it, so the wait is skipped instead of blocking forever.
                while (waiting) lock.wait();
            } catch (Exception e) {
                AppLogger.logError(e);
            } finally {
                // Restored for the next load whether the wait ended normally or by an exception.
                waiting = true;
            }
        }
    }

    /**
     * Set a flag and notify the thread that is waiting.
     */
    public void signalResult() {
        synchronized (lock) {
            try {
                // Clearing the flag under the lock lets awaitResult skip its wait if this runs
                // first.
                waiting = false;
                lock.notifyAll();
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }
}
