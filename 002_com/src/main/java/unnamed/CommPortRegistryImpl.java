package unnamed;

import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.List;

/**
 * Registry of serial port names, one instance per project.
 */
public class CommPortRegistryImpl extends CommPortRegistry
{
	/**
	 * Registries are kept per project in an unsynchronized map. An instance stays in the map until
	 * removeInstance is called with the same project.
	 */
	private static HashMap<AdcProject, CommPortRegistryImpl> instancesByProject = new HashMap<AdcProject, CommPortRegistryImpl>();

	public static CommPortRegistryImpl getInstance(AdcProject project)
	{
		CommPortRegistryImpl instance = instancesByProject.get(project);
		if (instance == null)
		{
			instance = new CommPortRegistryImpl(project);
			instancesByProject.put(project, instance);
		}
		return(instance);
	}
	
	public static void removeInstance(AdcProject controlProject)
	{
		instancesByProject.remove(controlProject);
	}
	
	// Constructor
	private CommPortRegistryImpl(AdcProject project)
	{
		super(project);
	}

	/**
	 * Return the names of the ports accepted by a filter of type 0.
	 */
	public List<String> getPortNames()
	{
		// Type 0 is the only filter created with the extra true argument.
		return(getSuggestions(new SerialProtocolFilter(0, true)));
	}

	/**
	 * Return the names of the ports accepted by a filter of type 1.
	 */
	public List<String> getPortNamesType1()
	{
		return(getSuggestions(new SerialProtocolFilter(1)));
	}

	/**
	 * Return the names of the ports accepted by a filter of type 2.
	 */
	public List<String> getPortNamesType2()
	{
		return(getSuggestions(new SerialProtocolFilter(2)));
	}

	/**
	 * Return the serial ports of a comm module.
	 * @param module module containing comm ports
	 * @return list of comm ports
	 */
	@Override
	AdcCommPort[] getCommPorts(AdcExternalCommModule module)
	{
		// Only serial ports are registered, so their array order sets the port numbers.
		return(module.getSerialPorts());
	}
}
