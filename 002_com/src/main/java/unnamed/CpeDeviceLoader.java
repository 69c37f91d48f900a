/*
 * Collects the custom protocol clients stored as config files under the project's directory and
 * registers their operands in the system tag dictionary. getCpeDevices resolves the directory
 * through ProjectExportFacade and loads each matching file with a new PlcStore. It returns the
 * clients that loaded, or an empty vector when the PLC config is null or the folder cannot be
 * listed.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Vector;

public class CpeDeviceLoader {
	private static final String configFolder = File.separator + "config";
	/**
	 * Appended to the project directory path: "/tmp/proj" becomes "/tmp/proj/config/cpedevice"
	 * where the separator is "/".
	 */
	private static final String cpeDeviceFolder = configFolder + File.separator + "cpedevice";

	public CpeDeviceLoader() {
	}

	/**
	 * Get the Custom Protocol Emulation Devices for the project.
	 * If none are found, an empty vector is returned.
	 */
	public Vector<AdcCustomProtocolClient> getCpeDevices(AdcProject project)
	{
		Vector<AdcCustomProtocolClient> cpeDevices = new Vector<>();

		if (project.getPlcConfig() != null)
		{
			// read all cpe devices from disk
			File dir = ProjectExportFacade.getProjectDirectory(project);
			String cpeDeviceDirName = dir.getPath() + cpeDeviceFolder;
			File fileobj = new File(cpeDeviceDirName);
			File[] files = fileobj.listFiles();
			if(files != null)
			{
				TagDictionary dict = AdcSystem.getTagnameDictionary();
				for (File file : files)
				{
					String name = file.getName();
					// The match is case-sensitive: "CpeDevice1.cfg" loads, while "cpedevice1.cfg"
					// and "CpeDevice1.cfg.bak" are skipped.
					if (file.exists() && name.startsWith("CpeDevice") && name.endsWith(".cfg"))
					{
						String fullPathName = file.getPath();
						PlcStore plcStore = new PlcStore();
						AdcCustomProtocolClient client = plcStore.loadCustomProtocolClient(fullPathName);
						// A file that yields no client is dropped, and the remaining files are
						// still read.
						if (client != null) {
							TagUtils.markOperandsInUse(client, dict);
							cpeDevices.add(client);
						}
					}
				}
			}
		}

		return cpeDevices;
	}
}
