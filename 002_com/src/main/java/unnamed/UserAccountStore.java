/*
 * Reads and writes the user account list and HMI permissions using the context built from
 * AdcSystem.getAccountMapFile(). Loading wraps the unmarshalled UserAccountList in an
 * AdcUserAccountList. Saving stamps the list with VersionInfo2.swProjVersionLatest before a
 * compressed write. Permissions are saved from HMIPermissionsManager.getInstance().
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.MappingContext;
import com.renlalio.data.UserAccountList;

/**
 * Services to load and persist the user account list and HMI permissions.
 */
public class UserAccountStore extends XmlStoreBase {

    // Returns null when not found, or cannot unmarshal
    public AdcUserAccountList loadUserAccountList(final String inFilename) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getAccountMapFile());
        if (context != null) {
            // A file holding another type makes this cast throw ClassCastException rather than
            // return null.
            UserAccountList jaxbList = (UserAccountList)context.unmarshal(inFilename);
            if (jaxbList != null) {
                return new AdcUserAccountList(jaxbList);
            }
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + inFilename);
        }
        return null;
    }

    // Returns 0 when saved OK, 1 on error
    public int saveUserAccounts(AdcUserAccountList inList, final String inFilename, boolean inSerializable) {
        MappingContext context = MappingContext.getInstance(AdcSystem.getAccountMapFile());
        if (context != null) {
            // The version id is set on the caller's list before writing, so the list is changed
            // even if the write then fails.
            inList.setVersionId(VersionInfo2.swProjVersionLatest);
            // inSerializable is passed straight to writeFileCompressed.
            if (context.writeFileCompressed(inList, inFilename, inSerializable)) {
                return 0;
            }
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
        }
        return 1;
    }

    // Returns 0 on success, 1 otherwise
    public int checkPath(String inPath) {
        // Deletes inPath recursively; any nonzero result maps to 1.
        int rc = FileUtils2.deleteRecursively(inPath);
        return rc == 0 ? 0 : 1;
    }

    /**
     * Loads HMIPermissionsManager.
     */
    public HMIPermissionsManager loadPermissions(String inFileName) {
        // Stays null when no context is available, so that case also returns null.
        HMIPermissionsManager hmiPermissionsManager = null;
        MappingContext context = MappingContext.getInstance(AdcSystem.getAccountMapFile());
        if (context != null) {

            try {
                hmiPermissionsManager = (HMIPermissionsManager) context.unmarshalFileWithLogging(inFileName, true);
                if (hmiPermissionsManager == null) return null;
            } catch (Exception e) {
                return null;
            }

        }
        return hmiPermissionsManager;
    }

    /**
     * Saves HMI permissions.
     */
    public int saveHmiPermissions(AdcProject inProject, final String inFilename) {
        int rc = 1;
        MappingContext context = MappingContext.getInstance(AdcSystem.getAccountMapFile());
        if (context != null) {
            // The write succeeds or fails as a whole: rc stays 1 unless writeFile reports true.
            if (context.writeFile(HMIPermissionsManager.getInstance(), inFilename)) {
                rc = 0;
            } else {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + inFilename);
            }
        }
        return rc;
    }
}
