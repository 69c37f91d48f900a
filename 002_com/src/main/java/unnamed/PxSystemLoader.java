/*
 * Loads the px system from the project's config/px.cfg through PlcStore, returning null when that
 * file does not exist.
 */
package unnamed;

import com.renlalio.common.model.plc.px.PxSystem;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;

public class PxSystemLoader {
	
	public PxSystem loadPxSystem(AdcProject project) {
		File configPath = new File(ProjectExportFacade.getProjectDirectory(project), "config");
		File pxCfg = new File(configPath, "px.cfg");
		if (pxCfg.exists()) {
			return new PlcStore().loadPxSystem(pxCfg.getPath());
		}
		return null;
	}

}
