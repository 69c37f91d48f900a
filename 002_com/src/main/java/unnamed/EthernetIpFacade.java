/*
 * Returns the Ethernet IP devices that a new EipDeviceLoader loads for the project, passing the
 * loader's vector through unchanged.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class EthernetIpFacade {
	public EthernetIpFacade() {
	}

	public Vector<AdcEthernetIPDevice> getEthernetIpDevices(AdcProject project) {
		EipDeviceLoader loader = new EipDeviceLoader();

		return loader.loadEipDevices(project);
	}
}
