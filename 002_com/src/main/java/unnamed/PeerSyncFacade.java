/*
 * Returns the PeerSync devices that ProNetDeviceLoader reads from the project's pronet config
 * files.
 */
package unnamed;

import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class PeerSyncFacade {
	public PeerSyncFacade() {
	}

	public Vector<PeerSync> getPeerSyncs(AdcProject project) {
		ProNetDeviceLoader ldr = new ProNetDeviceLoader();

		return ldr.getProNetDevices(project);
	}
}
