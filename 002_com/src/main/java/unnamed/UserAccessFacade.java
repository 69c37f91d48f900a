/*
 * Loads and saves the project's user accounts and HMI permissions through a new UserAccountManager
 * for each call. The build calls both int-returning methods and counts a nonzero code as failure.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

public class UserAccessFacade {
	public UserAccessFacade() {
	}

	public AdcUserAccountList getUserAccountList(AdcProject project) {
		UserAccountManager p = new UserAccountManager();
		return p.loadUserAccounts(project);
	}

	/**
	 * Saves the accounts with saveUserAccounts and returns its code; the build passes false for
	 * the generate-password flag.
	 */
	public int validateUserAccounts(AdcProject project, AdcUserAccountList userAccounts, boolean setGeneratePswdFlag) {
		int rc;
		UserAccountManager p = new UserAccountManager();
		rc = p.saveUserAccounts(project, userAccounts, setGeneratePswdFlag);

		return rc;
	}

	public HMIPermissionsManager getPermissionsManager(AdcProject project) {
		UserAccountManager p = new UserAccountManager();
		return p.loadHmiPermissions(project);
	}

	/**
	 * Returns the code of checkHmiPermissions.
	 */
	public int validateUserPermissions(AdcProject project) {
		UserAccountManager p = new UserAccountManager();
		return p.checkHmiPermissions(project);
	}
}
