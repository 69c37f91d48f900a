/*
 * Returns the custom protocol clients that a new CpeDeviceLoader reads from the project's config
 * files, or an empty vector when none load.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class CustomProtocolFacade {
	public CustomProtocolFacade() {
	}

	public Vector<AdcCustomProtocolClient> getCustomProtocolClients(AdcProject project) {
		CpeDeviceLoader loader = new CpeDeviceLoader();

		return loader.getCpeDevices(project);
	}
}
