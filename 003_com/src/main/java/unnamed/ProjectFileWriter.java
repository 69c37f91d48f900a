/*
 * Provides helpers that resolve project output directories under the HMI project directory and
 * write the program.pld loading record. Subclasses call getSubDir for named subdirectories and
 * saveVersionInfo once the other outputs are written.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Properties;

public class ProjectFileWriter {
    /**
     * Save the app version and project loading information to program.pld
     *
     * @return 0 on success, 1 on failure
     */
    protected int saveVersionInfo(AdcProject adcproject) {
        File projFile = getBaseDir(adcproject);
        File configFile = new File(projFile, "program.pld");
        // A leftover program.pld that cannot be deleted fails the save before anything is written.
        if(configFile.exists() && !configFile.delete()) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + configFile);
            return 1;
        }

        try (FileOutputStream outputStream = new FileOutputStream(configFile)) {
            // The properties are stored as XML; the stream is closed whenever the block exits.
            Properties v = new Properties();
            v.setProperty("PROJ_VER", VersionInfo2.swProjVersionLatest.toString());
            v.setProperty("TEST_FEATURES", Boolean.toString(AdcSystem.isIntestItemsVisible()));
            v.setProperty("SW_VER", VersionInfo2.getReleasePresentation());
            v.setProperty("SAVE_TIME", ProjectManager.timestampFormat.
                          format(Calendar.getInstance().getTime()));
            // The project key is stored as its string form under HMI_KEY.
            v.setProperty("HMI_KEY", adcproject.getProjectKey().toString());
            v.storeToXML
              (outputStream,
               "Project loading information whose format should not " +
               "be affected by the project content");
        } catch(Exception e) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot save app version to file " + configFile);
            return 1;
        }
        return 0;
    }

    /**
     * return a File representing the base directory in a project
     */
    private File getBaseDir(AdcProject adcproject) {
        return getSubDir(null, adcproject, true);
    }

    /**
     * return a File representing a subdirectory of the project directory,
     * or the project directory itself when dirName is null
     * @return the directory, or null if it cannot be created
     */
    protected File getSubDir(String dirName, AdcProject adcproject,
                             boolean createIfNotThere) {
        // With dirName null the project root itself is returned, which is how getBaseDir works.
        File subDir, rootDir = ProjectExportFacade.resolveProjectDirectory(adcproject, createIfNotThere);
        if(dirName == null)
           subDir = rootDir;
        else
           subDir = new File(rootDir, dirName);
        // if dir does not exist
        if(createIfNotThere && !subDir.isDirectory()) {
            if(!subDir.mkdirs()) {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot create " + subDir);
                return null;
            }
        }
        return subDir;
    }
}
