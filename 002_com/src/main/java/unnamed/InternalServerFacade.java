/*
 * Returns the internal server modules that a new InternalServerLoader loads for the project,
 * passing the loader's vector through unchanged.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcInternalServerModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class InternalServerFacade {
	public InternalServerFacade() {
	}

	public Vector<AdcInternalServerModule> getInternalServerModules(AdcProject project) {
		InternalServerLoader loader = new InternalServerLoader();

		return loader.loadInternalServers(project);
	}
}
