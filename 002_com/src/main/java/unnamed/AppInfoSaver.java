/*
 * Writes a small XML properties file named program.pld into a project's directory. It records the
 * project version, whether test items are visible, the software release, the save time and the
 * project key. saveAppInfo gets the directory from resolveDir, which may create it, and removes
 * any older file first. It returns 0 on success, or logs a severe message and returns 1 on any
 * failure.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Properties;

public class AppInfoSaver {
    protected int saveAppInfo(AdcProject project) {
        final File dir = getOutputDir(project);
        final File propFile = new File(dir, "program.pld");
        // An existing file must be deleted first; if that fails, the method stops with 1 before
        // opening any stream.
        if (propFile.exists() && !propFile.delete()) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + propFile);
            return 1;
        }
        try (FileOutputStream out = new FileOutputStream(propFile)) {
            Properties props = new Properties();

            props.setProperty("PROJ_VER", VersionInfo2.swProjVersionLatest.toString());
            props.setProperty("TEST_FEATURES", Boolean.toString(AdcSystem.isIntestItemsVisible()));
            props.setProperty("SW_VER", VersionInfo2.getReleasePresentation());
            props.setProperty("SAVE_TIME", ProjectManager.timestampFormat.format(Calendar.getInstance().getTime()));
            props.setProperty("HMI_KEY", project.getProjectKey().toString());
            props.storeToXML(out, "Project loading information whose format should not be affected by the project content");

            out.close();
            return 0;

        } catch (Exception ex) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot save app version to file " + propFile);
            return 1;
        }
    }

    private File getOutputDir(AdcProject project) {
        // A null item name selects the project directory itself, which is created if missing.
        return resolveDir(null, project, true);
    }

    /**
     * Resolves the project directory and, when currentItemDirName is given, a subdirectory of that
     * name inside it. If createIfNecessary is set and the directory is absent and cannot be made,
     * this logs the failure and returns null instead of a File.
     */
    protected File resolveDir(String currentItemDirName, AdcProject project, boolean createIfNecessary) {
        final File projectDirectory = ProjectExportFacade.resolveProjectDirectory(project, createIfNecessary);
        final File dir;
        if (currentItemDirName == null) {
            dir = projectDirectory;
        } else {
            dir = new File(projectDirectory, currentItemDirName);
        }
        if (createIfNecessary && !dir.isDirectory() && !dir.mkdirs()) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot create " + dir);
            return null;
        }
        return dir;
    }
}
