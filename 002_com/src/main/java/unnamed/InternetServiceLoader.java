/*
 * Loads a project's internet service definitions from its config/intsvcs directory. Each existing
 * entry whose name starts with "IntSvcs" and ends with ".cfg" is parsed by PlcStore, has its
 * operands marked in use against the global tag name dictionary, and is added to the result. A
 * project without PLC config, or a directory that cannot be listed, yields an empty vector.
 * Entries that fail to load, returning null, are skipped.
 */
package unnamed;

import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Map;
import java.util.Vector;

public class InternetServiceLoader {

	/**
	 * Both names start with the separator because they are appended directly to the project
	 * directory path, so "/proj" becomes "/proj/config/intsvcs" on Unix-like systems.
	 */
	private static final String configDirName = File.separator + "config";
	private static final String internetServicesDirName = configDirName + File.separator + "intsvcs";

	public Vector<InternetService> loadInternetServices(AdcProject project) {
		Vector<InternetService> internetServices = new Vector<InternetService>();
		if (project.getPlcConfig() == null) {
			return internetServices;
		}

		String internetServicesPath = ProjectExportFacade.getProjectDirectory(project).getPath()
				+ internetServicesDirName;

		File internetServicesDir = new File(internetServicesPath);
		File[] internetServicesFiles = internetServicesDir.listFiles();
		if (internetServicesFiles == null) {
			return internetServices;
		}

		TagDictionary tagDict = AdcSystem.getTagnameDictionary();
		for (File intServFile : internetServicesFiles) {
			String intServName = intServFile.getName();
			if ((!intServFile.exists()) || (!intServName.startsWith("IntSvcs"))
					|| (!intServName.endsWith(".cfg")))
				continue;

			String intServFilePath = intServFile.getPath();
			PlcStore plcSaver = new PlcStore();
			InternetService internetService = plcSaver.loadInternetService(intServFilePath);
			if (internetService != null) {
				@SuppressWarnings("rawtypes")
				Map tagReferenceMap = (Map) tagDict;
				TagUtils.markOperandsInUse((OperandProvider) internetService, tagReferenceMap);
				internetServices.add(internetService);
			}
		}

		return internetServices;
	}
}
