/*
 * Loads the Px system from config/px.cfg under the project's target directory through PlcStore,
 * returning null when that file does not exist.
 */
package unnamed;

import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;

public class PxSystemProvider {
    public PxSystem loadPxSystem(AdcProject model) {
        File config = new File(ProjectExportFacade.getProjectDirectory(model), "config");
        File pxCfg = new File(config, "px.cfg");
        if(pxCfg.exists()) {
            PlcStore store = new PlcStore();
            return store.loadPxSystem(pxCfg.getPath());
        } else {
            return null;
        }
    }
}
