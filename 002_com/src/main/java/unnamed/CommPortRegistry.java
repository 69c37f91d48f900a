package unnamed;

import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Registers the names of the ports of external communication modules
 * found in the local and remote base groups of a project.
 */
public abstract class CommPortRegistry extends NameSyncBase
{
	// Constructor
	protected CommPortRegistry(AdcProject project)
	{
		// The local base group is registered first and must not be null. The remote group list may
		// be null, which means there are no remote groups.
		super(project);
		AdcPlc pac = project.getPlcConfig();
		registerGroup(pac.getLocalBaseGroup());

		Vector<AdcBaseGroup> remoteGroups = pac.getRemoteBaseGroups();
		if (remoteGroups != null)
		{
			for (AdcBaseGroup group:remoteGroups)
			{
				registerGroup(group);
			}
		}
	}

	private void registerGroup(AdcBaseGroup group)
	{
		// This vector holds a single null. Passing it to removeAll strips every null entry from a
		// list, however many there are.
		Vector<?> nulls = new Vector<Object>();
		nulls.add(null);
		int gnum = group.getGroupNumber();
		// Nulls are removed from a clone so the group's own chassis vector is left as it was. The
		// slot list below is handled the same way.
		Vector<AdcBaseChassis> chassis = (Vector<AdcBaseChassis>)group.getChassis().clone();
		chassis.removeAll(nulls); // remove all empty entries
		for (AdcBaseChassis base:chassis)
		{
			int bnum = base.getBaseNumber();
			Vector<AdcSlot> slots = (Vector<AdcSlot>)base.getSlots().clone();
			slots.removeAll(nulls); // remove all empty entries
			for (AdcSlot slot:slots)
			{
				int snum = slot.getSlotNumber();
				AdcModule module = slot.getAdminModule();
				if (module instanceof AdcExternalCommModule)
				{
					registerModulePorts(gnum, bnum, snum, module);
				}
			}
		}
	}

	private void registerModulePorts(int gnum, int bnum, int snum, AdcModule module)
	{
		AdcExternalCommModule comm = (AdcExternalCommModule)module;
		AdcCommPort[] ports = getCommPorts(comm);
		if (ports != null)
		{
			// Every port takes a number, named or not, so numbers follow array position. If the
			// first two ports have no name, the third is still registered as port 3.
			int port = 1;  // port number starts with 1
			for (AdcCommPort commPort : ports)
			{
				String name = commPort.getName();
				// A port with a null or empty name is not registered, but it still uses up its
				// port number.
				if (name != null && name.length()>0)
				{
					AdcPortKey pkey = new AdcPortKey(module, gnum, bnum, snum, port, commPort);
					NamedValue nv = new NamedValue(name, pkey);
					addEntry(nv); // register port name
				}
				port++;
			}
		}
	}

	/**
	 * Return the list of AdcCommPort objects associated with a comm module.
	 * @param module module containing comm ports
	 * @return list of comm ports
	 */
	abstract AdcCommPort[] getCommPorts(AdcExternalCommModule module);

	@Override
	Object createKey(CustomNameHolder holder, int[] ids, IdentifiablePart part)
	{
		// The numbering must match registerModulePorts. The ids are read as group, base and slot,
		// in that order. Ports are matched by identity, and the result is null if the part is not
		// one of the module's ports.
		int port = 1; // port number starts with 1
		AdcExternalCommModule module = (AdcExternalCommModule)holder;
		AdcCommPort[] ports = getCommPorts(module);
		for (AdcCommPort commPort : ports)
		{
			if (commPort == part)
			{
				return(new AdcPortKey((AdcModule)holder, ids[0], ids[1], ids[2], port, commPort));
			}
			port++;
		}
		return(null);
	}

	@Override
	Function<Object, IdentifiablePart> findMatcher(CustomNameHolder holder, IdentifiablePart part)
	{
		AdcExternalCommModule module = (AdcExternalCommModule)holder;
		AdcCommPort[] ports = getCommPorts(module);
		// If indexOf does not find the part it returns -1, so port is 0. No key carries port 0, so
		// the matcher then always returns null.
		int port = Arrays.asList(ports).indexOf(part) + 1; // index starts with 0, port starts with 1
		// The matcher returns the key's port only when the key belongs to this same module
		// instance and has the same port number. Any other value gives null.
		return((value)->(IdentifiablePart)Stream.of((AdcPortKey)value)
			.filter((pkey) -> pkey.getModule() == holder && pkey.getPortNumber() == port)
			.map((pkey) -> pkey.getPort())
			.findFirst().orElse(null));
	}

}
