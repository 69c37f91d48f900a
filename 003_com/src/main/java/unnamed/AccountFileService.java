/*
 * Locates a project's account file (program.act) and roles file (program.rol) and hands the
 * reading, writing and validation to a fresh AccountStore on every call. Accounts are read from
 * the HmiGenerator source directory but saved to the target directory, while getActFileStatus
 * checks the copy under the project's own path name, so the three locations can differ. Roles are
 * loaded from, and status-checked against, the target directory.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

import java.io.File;

public class AccountFileService {
    public AdcUserAccountList loadUserAccounts(AdcProject model, boolean strict, boolean restricted)
        throws FileHasher.AccountFileException {
        File sourceDirectory = HmiGenerator.getSourceDirectory(model, false);
        File f = new File(sourceDirectory, "program.act");

        // A missing file or a directory yields a new empty list instead of an exception, so a
        // project without accounts still loads.
        if (!f.isFile()) {
            return AdcUserAccountList.newInstance();
        }

        // restricted is passed on as exitOnDamaged.
        return loadUserAccountsFrom(f.getPath(), strict, restricted);
    }

    public int saveUserAccounts(AdcProject model, AdcUserAccountList uList, boolean strict, boolean restricted) {
        int version = getActFileStatus(model);
        
        File tgtDirectory = HmiGenerator.getTargetDirectory(model);
        // The path is built by hand with File.separator, giving the same path as new
        // File(tgtDirectory, "program.act").
        String accountTarget = tgtDirectory.getPath() +
			File.separator + "program.act";
        return saveUserAccountsTo(uList, accountTarget, strict, restricted);
    }
    
    /**
     * 
     * @param model ADC project model
     * @return status of the project's .act file
     */
    public int getActFileStatus(AdcProject model) {
    	// Uses model.getPathName() rather than HmiGenerator, so this checks the project-side file,
    	// not the saved target copy.
    	String actFile = model.getPathName() + File.separator + "program.act";
    	return getActFileStatusFor(actFile);
    }
    
    public HMIPermissionsManager loadPermissions(AdcProject model) {
        File targetDirectory = HmiGenerator.getTargetDirectory(model);
        String rolesTarget = targetDirectory.getPath() +
            File.separator + "program.rol";
        return readHmiPermissions(rolesTarget);
    }

    public int getRolesStatus(AdcProject model) {
        File targetDirectory = HmiGenerator.getTargetDirectory(model);
        String rolesTarget = targetDirectory.getPath() +
            File.separator + "program.rol";
        // The returned code is whatever AccountStore.saveHmiPermissions reports for this target
        // file.
        return getRolesFileStatus(model, rolesTarget);
    }

    //================ Storage business ==================

    /**
     * Loads the user accounts that were stored with the project.
     *
     * @param sourceFile Location of the program.act file in the ADC project. 
     * @param strict load flag passed to AccountStore
     * @param exitOnDamaged load flag passed to AccountStore
     */
    public AdcUserAccountList loadUserAccountsFrom(String sourceFile, boolean strict, 
        boolean exitOnDamaged) throws FileHasher.AccountFileException {
        AccountStore store = new AccountStore();
        return store.loadAccounts(sourceFile, strict, exitOnDamaged);
    }
    
    //=============== HMI permissions loading

    /**
     * Loads security roles from the ADC project.
     *
     * @return loaded data
     */
    private HMIPermissionsManager readHmiPermissions(String sourceFile) {
        AccountStore store = new AccountStore();
        return store.loadPermissionsManager(sourceFile);
    }

    /**
     * Internal wrapper to AccountStore
     * @param model ADC data model
     * @param targetFile Location of the roles file
     * @return A status code
     */
    private int getRolesFileStatus(AdcProject model, String targetFile) {
        AccountStore store = new AccountStore();
        // Despite the wrapper's name, this calls saveHmiPermissions and returns its result.
        return store.saveHmiPermissions(model, targetFile);
    }

    /**
     * Internal wrapper to AccountStore
     * 
     * @param uList user account list
     * @param targetFile full path to target file
     * @param strict flag passed to AccountStore
     * @param restricted flag passed to AccountStore
     * @return A status code
     */
    private int saveUserAccountsTo(AdcUserAccountList uList, String targetFile, boolean strict, boolean restricted) {
        AccountStore store = new AccountStore();
        return store.saveAccounts(uList, targetFile, strict, restricted);
    }
    
    /**
     * Internal wrapper to AccountStore
     * 
     * @param filePath full path to target file
     * @return A status code
     */
    private int getActFileStatusFor(String filePath) {
    	AccountStore store = new AccountStore();
    	// The status code is AccountStore.validateFile's result, passed back unchanged.
    	return store.validateFile(filePath);
    }
}
