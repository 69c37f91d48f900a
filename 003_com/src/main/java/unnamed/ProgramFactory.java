/*
 * Builds CompileContext instances, all of them DataSource objects, after preparing the project's
 * runtime memory sizes from the registered user account list. One variant masks data addresses;
 * the other binds a controller configuration and a CPU revision.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.config.ControllerConfig;
import com.renlalio.data.UserAccountList;

/**
 * ProgramFactory class
 * <p>
 * Creates compile contexts for a project.
 */
public class ProgramFactory {
    public static ProjectValidator createDefault(AdcProject project) {
        UserAccountList accountList = PlcSessionManager.getUserAccounts();
        if (accountList != null) {
            project.setRuntimeMemSizes(accountList instanceof AdcUserAccountList
                    ? (AdcUserAccountList) accountList
                    : new AdcUserAccountList(accountList));
        }

        // With this override an address of 0x12345678 comes back as 0x2345678.
        return new DataSource(project) {

            @Override
            public long getAddress(DataRef ref) {
                // keep only the low 28 bits
                return super.getAddress(ref) & 0xfffffffL;
            }
        };
    }

    public static ProjectValidator createWithAccounts(AdcProject project,
                                                    ControllerConfig controller,
                                                    AdcCpuModule.Revision plcRevision) {
        // Without user accounts, or with no registered list, the project's memory sizes and load
        // block are left unchanged.
        if (controller.hasUserAccounts()) {
            UserAccountList accountList = PlcSessionManager.getUserAccounts();
            if (accountList != null) {
                AdcUserAccountList accounts;
                // A list of any other type is wrapped in a new AdcUserAccountList.
                if (accountList instanceof AdcUserAccountList) {
                    accounts = (AdcUserAccountList) accountList;
                } else {
                    accounts = new AdcUserAccountList(accountList);
                }
                project.setRuntimeMemSizes(accounts);
                // Load block 2 is chosen only when the controller uses the alternate block and the
                // accounts report project load block 1; every other case gives 1.
                project.setLoadBlock(controller.usesAlternateLoadBlock() && accounts.getProjectLoadBlock() == 1
                        ? 2
                        : 1);
            }
        }
        return new DataSource(project, controller, plcRevision);
    }
}
