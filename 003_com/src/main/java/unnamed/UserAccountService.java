/*
 * Facade over AccountFileService for a project's user accounts, role permissions and roles-file
 * status. Each call creates a fresh AccountFileService, so no state is kept between calls. Loading
 * may throw AccountFileException, while saving and status checks report through int codes.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

public class UserAccountService {
    public AdcUserAccountList loadUserAccounts(AdcProject model, boolean strict, boolean restricted) 
        throws FileHasher.AccountFileException {
        AccountFileService service = new AccountFileService();
        return service.loadUserAccounts(model, strict, restricted);
    }

    public int saveUserAccounts(AdcProject model, AdcUserAccountList accounts, boolean strict, 
        boolean restricted) {
        AccountFileService service = new AccountFileService();
        return service.saveUserAccounts(model, accounts, strict, restricted);
    }

    public HMIPermissionsManager getPermissions(AdcProject model) {
        AccountFileService service = new AccountFileService();
        return service.loadPermissions(model);
    }

    public int getRolesStatus(AdcProject model) {
        // The status comes from AccountStore.saveHmiPermissions, reached through
        // AccountFileService.getRolesStatus.
        AccountFileService service = new AccountFileService();
        return service.getRolesStatus(model);
    }
}
