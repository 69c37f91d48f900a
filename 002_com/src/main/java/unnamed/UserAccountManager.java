/*
 * Builds the paths of a project's program.act account file and program.rol permission file and
 * hands each read, write or check to a new UserAccountStore. Paths come from different sources.
 * Loading accounts uses resolveProjectDirectory, while saving and the permission methods use
 * getProjectDirectory. checkUserAccounts uses the project's own path name. saveUserAccounts runs
 * that check first and ignores its result before writing.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

import java.io.File;

public class UserAccountManager {

	public AdcUserAccountList loadUserAccounts(AdcProject project) {
		File target = ProjectExportFacade.resolveProjectDirectory(project, false);
		File accountFile = new File(target, "program.act");
		// A missing account file yields an empty list rather than a failure.
		if (!accountFile.isFile()) {
			return new AdcUserAccountList();
		}
		return readUserAccountList(accountFile.getPath());
	}
	
	public int saveUserAccounts(AdcProject project, AdcUserAccountList accounts, boolean backup) {
		checkUserAccounts(project);
		return writeUserAccountFile(accounts, ProjectExportFacade.getProjectDirectory(project).getPath() + File.separator + "program.act", backup);
	}
	
	public int checkUserAccounts(AdcProject project) {
		return checkUserAccountFile(project.getPathName() + File.separator + "program.act");
	}
	
	public HMIPermissionsManager loadHmiPermissions(AdcProject project) {
		return readHmiPermissions(ProjectExportFacade.getProjectDirectory(project).getPath() + File.separator + "program.rol");
	}
	
	public int checkHmiPermissions(AdcProject project) {
		return checkPermissionFile(project, ProjectExportFacade.getProjectDirectory(project).getPath() + File.separator + "program.rol");
	}
	
	public AdcUserAccountList readUserAccountList(String filePath) {
		return new UserAccountStore().loadUserAccountList(filePath);	
	}
	
	private HMIPermissionsManager readHmiPermissions(String filePath) {
		return new UserAccountStore().loadPermissions(filePath);
	}

	/**
	 * Delegates to the store's saveHmiPermissions, so checkHmiPermissions returns that save call's
	 * status.
	 */
	private int checkPermissionFile(AdcProject project, String filePath) {
		return new UserAccountStore().saveHmiPermissions(project, filePath);
	}
	
	private int writeUserAccountFile(AdcUserAccountList accounts, String filePath, boolean backupExisting) {
		return new UserAccountStore().saveUserAccounts(accounts, filePath, backupExisting);
	}
	
	private int checkUserAccountFile(String filePath) {
		return new UserAccountStore().checkPath(filePath);
	}

}
