/*
 * Returns the project's custom protocol clients from a new CpeDeviceLoader on every call, with
 * no caching.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class ProtocolClientProvider {
    public Vector<AdcCustomProtocolClient> getCustomProtocolClients(AdcProject model) {
        CpeDeviceLoader store = new CpeDeviceLoader();
        return store.getCpeDevices(model);
    }
}
