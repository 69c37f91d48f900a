package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsItemKey;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * One registry per project, naming the channels of its high speed modules and the axes of its
 * AMC modules. Each entry holds the key of the channel or axis (an HsItemKey: AdcHsChannelKey or
 * AdcHsAxisKey, built by the setup's createDictionaryKey), whose getItem is the setup.
 */
public class ChannelRegistry extends NameSyncBase {

	private static HashMap<AdcProject, ChannelRegistry> instances = new HashMap<>();

	public static ChannelRegistry getInstance(AdcProject p) {
		ChannelRegistry result = instances.get(p);
		if (result == null) {
			result = new ChannelRegistry(p);
			instances.put(p, result);
		}
		return result;
	}

	public static void release(AdcProject p) {
		instances.remove(p);
	}

	public ChannelRegistry(AdcProject project) {
		super(project);
		AdcPlc plc = project.getPlcConfig();
		plc.getHsiModules().forEach(this::registerModule);
		plc.getHsoModules().forEach(this::registerModule);
		// AMC axes are registered only when the AMC feature is enabled.
		if (FeatureMatrix.Feature.AMC.isEnabled()) {
			for (AdcAmcModule m : plc.getAmcModules()) {
				registerModule(m);
			}
		}
	}

	private void registerModule(HsNamedModuleDictionaryIfc module) {
		for (HsNamedChannelDictionaryIfc channel : module.getNamedChannels()) {
			String name = channel.getChannelName();
			Object key = createKey((CustomNameHolder) module, null, (IdentifiablePart) channel);
			// Channels without a name (or key) are not registered.
			if (name != null && !name.trim().isEmpty() && key != null) {
				addEntry(new NamedValue(name.trim(), key));
			}
		}
	}

	/**
	 * The channel or axis setup registered under the name, or null.
	 */
	public Object findDevice(String name) {
		NamedValue entry = findByName(name);
		return entry != null && entry.getValue() instanceof HsItemKey ? ((HsItemKey) entry.getValue()).getItem() : null;
	}

	/** Names of the entries now registered for modules of the type, in registry order. */
	private List<String> names(Class<?> moduleType) {
		List<String> names = new ArrayList<>();
		createCompletions().stream()
				.filter(e -> e.getValue() instanceof HsItemKey && moduleType.isInstance(((HsItemKey) e.getValue()).getModule()))
				.forEach(e -> names.add(e.getName()));
		return names;
	}

	/** Names of the HSI and HSO channels. */
	public List<String> getHsChannelNames() {
		List<String> names = getHsiChannelNames();
		names.addAll(getHsoChannelNames());
		return names;
	}

	/** Names of the HSI channels. */
	public List<String> getHsiChannelNames() {
		return names(AdcHsInputModule.class);
	}

	/** Names of the HSO channels. */
	public List<String> getHsoChannelNames() {
		return names(AdcHsOutputModule.class);
	}

	/** Names of the AMC axes. */
	public List<String> getAmcChannelNames() {
		return names(AdcAmcModule.class);
	}

	/** Names of the AMC axes, then of the HSO channels. */
	public List<String> getAxisAndOutputChannelNames() {
		List<String> names = getAmcChannelNames();
		names.addAll(getHsoChannelNames());
		return names;
	}

	@Override
	Object createKey(CustomNameHolder parent, int[] id, IdentifiablePart thisPart) {
		// The setup builds its own key (AdcHsChannelKey or AdcHsAxisKey) with its display number.
		return thisPart instanceof Copyable.Configurable
				? ((Copyable.Configurable) thisPart).createDictionaryKey(parent, id) : null;
	}

	@Override
	Function<Object, IdentifiablePart> findMatcher(CustomNameHolder parent, IdentifiablePart thisPart) {
		// A setup the module's dialog put in place of another keeps its module and display number.
		Object key = createKey(parent, null, thisPart);
		return k -> k instanceof HsItemKey && (((HsItemKey) k).getItem() == thisPart || k.equals(key)) ? thisPart : null;
	}
}
