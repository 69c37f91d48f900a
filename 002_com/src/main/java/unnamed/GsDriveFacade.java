package unnamed;

import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.Vector;

/**
 * Each method makes its own GsDriveLoader, so discovery and config reads share nothing held here.
 */
public class GsDriveFacade {
	public GsDriveFacade() {
	}

	public void discoverGsDrive(Operation op) {
		GsDriveLoader dvrDriver = new GsDriveLoader();
		dvrDriver.startDiscoveryTask(op);
	}

	public void readGsDriveConfig(Operation op) {
		GsDriveLoader dvrDriver = new GsDriveLoader();
		dvrDriver.startConfigReadTask(op);
	}

	public Vector<AdcGsDriveModule> getGsDriveModules(AdcProject project) {
		GsDriveLoader dvrLoader = new GsDriveLoader();

		return dvrLoader.loadGsDrives(project);
	}
}
