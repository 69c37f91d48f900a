/*
 * Keeps, per project, a name index of the PLC's high-speed and AMC modules, where each entry pairs
 * a module's trimmed name with the module object itself. getInstance builds one registry per
 * AdcProject on first use and keeps it in a static map until release is called for that project.
 * The constructor fills the index from the project's PLC configuration. refreshModule must be
 * called after a module's name changes, so that the old entry goes and the new one is added; axis
 * lookups then scan those same entries. syncNames, createKey and findMatcher adapt NameSyncBase so
 * that the part object itself is the key, and they also add or remove the module in the PLC
 * configuration.
 */
package unnamed;

import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.project.AdcProject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class HsNamedModuleRegistry extends NameSyncBase {
	
	/**
	 * One registry per project, looked up by the AdcProject key; the registry stays here until
	 * release removes it.
	 */
	private static HashMap<AdcProject, HsNamedModuleRegistry> instances = new HashMap<>();
	public static HsNamedModuleRegistry getInstance(AdcProject p) {
		HsNamedModuleRegistry result = instances.get(p);
		if (result == null) {
			result = new HsNamedModuleRegistry(p);
			instances.put(p, result);
		}
		return result;
	}
	public static void release(AdcProject p) {
		instances.remove(p);
	}

	//////////////////////////////////////
	
	public HsNamedModuleRegistry(AdcProject id) {
		super(id);

		AdcPlc adcPlc = id.getPlcConfig();

		adcPlc.getHsoModules().forEach(m->refreshModule((AdcModule)m));
		adcPlc.getHsiModules().forEach(m->refreshModule((AdcModule)m));
		// AMC modules are indexed only while the AMC feature is enabled; HSO and HSI modules are
		// always indexed.
		if (FeatureMatrix.Feature.AMC.isEnabled()) {
			adcPlc.getAmcModules().forEach(m->refreshModule(m));
		}
	}

	public void refreshModule(AdcModule module) {
		// Entries are compared by identity, so each earlier entry holding this same module object
		// is removed before the current name is added. A null name stays null rather than being
		// trimmed.
		createCompletions().stream()
			.filter(s->s.getValue() == module)
			.forEach(this::removeEntry);
		String name = ((HsNamedModuleDictionaryIfc)module).getModuleName();
		
		addEntry(new NamedValue(name!=null?name.trim():null, module));
	}

	public String getModuleNameForAxis(String axisName) {
		HsNamedModuleDictionaryIfc m = findModuleContainingAxis(axisName);
		return m!=null?m.getModuleName():"";
	}

	public HsNamedModuleDictionaryIfc findModuleContainingAxis(String axisName) {
		// Casts every indexed value to the dictionary interface and returns the first one whose
		// containsNamedAxis accepts the name, or null; getModuleNameForAxis turns that null into
		// an empty string.
		return createCompletions().stream()
			.map(s->(HsNamedModuleDictionaryIfc)s.getValue())
			.filter(m->m.containsNamedAxis(axisName))
			.findFirst()
			.orElse(null);
	}

	@Override
	public void syncNames(boolean newValue, int[] oldId, int[] newId,
			IdentifiablePart thisPart, CustomNameHolder parent, Map<IdentifiablePart,List<CustomNameInstruction>> curInstructions) {
		super.syncNames(newValue, oldId, newId, thisPart, parent, curInstructions);
		// newId holds the group, row and column of the part's new place, so the module is added
		// there. With no new id and newValue set, the module is removed from the PLC configuration
		// instead.
		if (newId != null) {
			((HsNamedModuleDictionaryIfc)thisPart).addTo(newId[0], newId[1], newId[2], getProject().getPlcConfig());
		} else if (newValue) {
			((HsNamedModuleDictionaryIfc)thisPart).removeFrom(getProject().getPlcConfig());
		}
	}

	@Override
	Object createKey(CustomNameHolder parent, int[] id, IdentifiablePart thisPart) {
		// The name holder itself is the key, and findMatcher accepts a key only if it is the very
		// same part object.
		return parent;
	}
	@Override
	Function<Object, IdentifiablePart> findMatcher(CustomNameHolder parent, IdentifiablePart thisPart) {
		return k->k==thisPart?thisPart:null;
	}

	public List<String> getHighSpeedIoModuleNames() {
		return getSuggestions(new NamedModuleFilter(AdcHighSpeedIoModule.class));
	}

	//////////////////////////////////////
	
	private class NamedModuleFilter extends TagNameProvider {
		private Class<? extends HsNamedModuleDictionaryIfc> moduleType;
		/**
		 * Set by matches and read by the getTagNames call that follows it, so the two must run in
		 * that order for the same value. A value that is not a module clears it, and getTagNames
		 * then falls back to toString.
		 */
		private String moduleName = "";

		public NamedModuleFilter(Class<? extends HsNamedModuleDictionaryIfc> clazz) {
			this.moduleType = clazz;
		}
		@Override
		public boolean matches(Object value) {
			if (value != null) {
				if (value instanceof HsNamedModuleDictionaryIfc) {
					moduleName = ((HsNamedModuleDictionaryIfc) value).getModuleName();
					// A module with a null name is rejected even when it is of the wanted type.
					if (moduleName != null) {
						return moduleType.isInstance(value);
					}
				} else {
					moduleName = null;
				}
			}
			return false;
		}
		@Override
		public java.util.List<String> getTagNames(Object value) {
			return Arrays.asList(moduleName != null ? moduleName : value.toString());
		}
	}

}
