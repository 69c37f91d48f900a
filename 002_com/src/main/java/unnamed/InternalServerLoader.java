/*
 * Loads the project's internal server modules from config files in its `config/intserver`
 * directory, one file per server mode. Missing files and modules that fail to load are skipped,
 * and each loaded module has its operands marked as in use in the tag dictionary. A project
 * without a PLC config yields an empty vector.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Vector;

public class InternalServerLoader {

   private static final String CONFIG_DIR = File.separator + "config";
   private static final String INTSERVER_DIR = CONFIG_DIR + File.separator + "intserver";

	public InternalServerLoader() {
	}
	
	public Vector<AdcInternalServerModule> loadInternalServers(AdcProject project){
		Vector<AdcInternalServerModule> internalServerArray = new Vector<>();
		
		if (project.getPlcConfig() != null) {
		    String projectPath = ProjectExportFacade.getProjectDirectory(project).getPath();
		    String fullIsPath = projectPath + INTSERVER_DIR;
		    TagDictionary tl = AdcSystem.getTagnameDictionary();
		    // Both bounds are inclusive; for each mode the file is named "IntServer" plus the mode
		    // number plus ".cfg".
		    for (int i = AdcInternalServerModule.serverModeOne; i <= AdcInternalServerModule.serverModeThree; i++) {
		        String internalServerPath = fullIsPath + File.separator + "IntServer" + i + ".cfg";
		        File f = new File(internalServerPath);
		        if (f.exists()) {
		            AdcInternalServerModule as = new PlcStore().loadInternalServerModule(internalServerPath);
		            if (as != null) {
		                TagUtils.markOperandsInUse(as, tl);
		                internalServerArray.add(as);
		            }
		        }
		    }
		}
		return internalServerArray;
	}
}
