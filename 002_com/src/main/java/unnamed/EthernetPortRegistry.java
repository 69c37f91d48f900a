package unnamed;

import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.List;

/**
 * Registry of Ethernet port names, one instance per project; the counterpart of
 * CommPortRegistryImpl for the Ethernet ports of the comm modules.
 */
public class EthernetPortRegistry extends CommPortRegistry
{
	private static HashMap<AdcProject, EthernetPortRegistry> instancesByProject = new HashMap<AdcProject, EthernetPortRegistry>();

	public static EthernetPortRegistry getInstance(AdcProject project)
	{
		EthernetPortRegistry instance = instancesByProject.get(project);
		if (instance == null)
		{
			instance = new EthernetPortRegistry(project);
			instancesByProject.put(project, instance);
		}
		return(instance);
	}

	/**
	 * Drops the project's registry, so the next getInstance rebuilds it from the PLC config.
	 */
	public static void release(AdcProject project)
	{
		instancesByProject.remove(project);
	}

	private EthernetPortRegistry(AdcProject project)
	{
		super(project);
	}

	/**
	 * Return the names of all registered Ethernet ports, sorted.
	 */
	public List<String> getEthernetPortNames()
	{
		return(getSuggestions(null));
	}

	@Override
	AdcCommPort[] getCommPorts(AdcExternalCommModule module)
	{
		return(module.getEthernetPorts());
	}
}
