/*
 * Returns the internet services that a new InternetServiceLoader loads for the project, passing
 * the loader's vector through unchanged.
 */
package unnamed;

import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

public class InternetServiceFacade {
	public InternetServiceFacade() {
	}

	public Vector<InternetService> getInternetServices(AdcProject project) {
		InternetServiceLoader loader = new InternetServiceLoader();

		return loader.loadInternetServices(project);
	}
}
