/*
 * Keeps, per project, a name index of the hub modules whose LCD name can be set, each entry keyed
 * by an AdcModuleKey of the hub and its location. getInstance builds one registry per AdcProject
 * on first use, and release drops it. The constructor indexes every non-null base group of the PLC
 * configuration. refreshGroup replaces a group's entry, so it is the call to make after a group's
 * hub changes.
 */
package unnamed;

import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.function.Function;

public class HubModuleRegistry extends NameSyncBase {
	
	private static HashMap<AdcProject, HubModuleRegistry> instances = new HashMap<>();
	public static HubModuleRegistry getInstance(AdcProject p) {
		HubModuleRegistry result = instances.get(p);
		if (result == null) {
			result = new HubModuleRegistry(p);
			instances.put(p, result);
		}
		return result;
	}
	public static void release(AdcProject p) {
		instances.remove(p);
	}

	//////////////////////////////////////
	
	public HubModuleRegistry(AdcProject id) {
		super(id);

		AdcPlc adcPlc = id.getPlcConfig();
		adcPlc.getBaseGroups().stream()
			.filter(g->g!=null)
			.forEach(this::refreshGroup);

	}

	public void refreshGroup(AdcBaseGroup group) {
		
		int[] id = new int[] {group.getGroupNumber(), 1, 0};		// the group's hub is taken from row 1, column 0
		AdcHubModule hub = (AdcHubModule)group.getAdminModule(1, 0);
		// For group 3 the location is built from {3, 1, 0}. The loop removes at most one entry at
		// that location before a fresh entry may be added.
		com.renlalio.comm.data.Location location = new com.renlalio.comm.data.Location(id);

		for(NamedValue s : createCompletions()) {
			if (((AdcModuleKey)s.getValue()).getLocation().equals(location)) {
				removeEntry(s);
				break;
			}
		}

		// Only a hub that supports an LCD gets an entry, so a group whose hub has no LCD keeps
		// none after a refresh.
		if (hub!=null && hub.supportsLcd()) {
			addEntry(new NamedValue(((AdcHubModule.LcdInterface)hub).getLcdName(), new AdcModuleKey((AdcModule)hub, id)));
		}
	}

	@Override
	Object createKey(CustomNameHolder parent, int[] id, IdentifiablePart thisPart) {
		return new AdcModuleKey((AdcModule)parent, id);
	}
	@Override
	Function<Object, IdentifiablePart> findMatcher(CustomNameHolder parent, IdentifiablePart thisPart) {
		// A key matches when the module it wraps is the same object as the parent holder.
		return k->((AdcModuleKey)k).getModule()==parent?thisPart:null;
	}

}
