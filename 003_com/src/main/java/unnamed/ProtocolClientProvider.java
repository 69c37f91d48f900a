/*
 * Returns the project's custom protocol clients from a new CustomProtocolStore on every call, with
 * no caching.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class ProtocolClientProvider {
    public Vector<AdcCustomProtocolClient> getCustomProtocolClients(AdcProject model) {
        CustomProtocolStore store = new CustomProtocolStore();
        return store.loadCustomProtocolClients(model);
    }
}
