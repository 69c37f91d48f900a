/*
 * Collects the PeerSync devices stored as config files under the project's pronet folder and
 * registers their operands in the system tag dictionary. getProNetDevices resolves the directory
 * through ProjectExportFacade and loads each matching file with a new PlcStore. It returns the
 * devices that loaded, or an empty vector when the PLC config is null or the folder cannot be
 * listed.
 */
package unnamed;

import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Vector;

public class ProNetDeviceLoader {
	private static final String configFolder = File.separator + "config";
	/**
	 * Appended to the project directory path: "/tmp/proj" becomes "/tmp/proj/config/pronet" where
	 * the separator is "/".
	 */
	private static final String proNetDeviceFolder = configFolder + File.separator + "pronet";

	public ProNetDeviceLoader() {
	}

	/**
	 * Load all of the devices from the pronet folder of the project
	 * 
	 * @param project
	 *            The project to load from
	 */
	public Vector<PeerSync> getProNetDevices(AdcProject project)
	{
		Vector<PeerSync> pronetDevices = new Vector<>();

		if (project.getPlcConfig() != null)
		{
			// read all Pronet devices from disk
			File dir = ProjectExportFacade.getProjectDirectory(project);
			String cpeDeviceDirName = dir.getPath() + proNetDeviceFolder;
			File fileobj = new File(cpeDeviceDirName);
			File[] files = fileobj.listFiles();
			if(files != null)
			{
				TagDictionary dict = AdcSystem.getTagnameDictionary();
				for (File file : files)
				{
					String name = file.getName();
					// The match is case-sensitive: "ProNETDevice2.cfg" loads, while
					// "ProNetDevice2.cfg" and "ProNETDevice2.cfg.old" are skipped.
					if (file.exists() && name.startsWith("ProNETDevice") && name.endsWith(".cfg"))
					{
						String fullPathName = file.getPath();
						PlcStore plcStore = new PlcStore();
						PeerSync peerSyncDevice = plcStore.loadPeerSync(fullPathName);
						// A file that yields no device is dropped, and the remaining files are
						// still read.
						if (peerSyncDevice != null)
						{
							TagUtils.markOperandsInUse(peerSyncDevice, dict);
							pronetDevices.add(peerSyncDevice);
						}
					}
				}
			}
		}

		return pronetDevices;

	}
}
