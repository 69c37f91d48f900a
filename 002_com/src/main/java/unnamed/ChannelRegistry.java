package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsItemKey;
import com.renlalio.common.model.plc.HsNamedChannelDictionaryIfc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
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

	// Names of the registered entries by kind, in registry order.
	private final List<String> hsiNames = new ArrayList<>();
	private final List<String> hsoNames = new ArrayList<>();
	private final List<String> axisNames = new ArrayList<>();

	public ChannelRegistry(AdcProject project) {
		super(project);
		AdcPlc plc = project.getPlcConfig();
		plc.getHsiModules().forEach(m -> registerModule(m, hsiNames));
		plc.getHsoModules().forEach(m -> registerModule(m, hsoNames));
		// AMC axes are registered only when the AMC feature is enabled.
		if (FeatureMatrix.Feature.AMC.isEnabled()) {
			for (AdcAmcModule m : plc.getAmcModules()) {
				registerModule(m, axisNames);
			}
		}
	}

	private void registerModule(HsNamedModuleDictionaryIfc module, List<String> names) {
		for (HsNamedChannelDictionaryIfc channel : module.getNamedChannels()) {
			String name = channel.getChannelName();
			Object key = createKey((CustomNameHolder) module, null, (IdentifiablePart) channel);
			// Channels without a name (or key) are not registered.
			if (name != null && !name.trim().isEmpty() && key != null) {
				addEntry(new NamedValue(name.trim(), key));
				names.add(name.trim());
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

	/** Names of the HSI and HSO channels. */
	public List<String> getHsChannelNames() {
		List<String> names = new ArrayList<>(hsiNames);
		names.addAll(hsoNames);
		return names;
	}

	/** Names of the HSI channels. */
	public List<String> getHsiChannelNames() {
		return new ArrayList<>(hsiNames);
	}

	/** Names of the HSO channels. */
	public List<String> getHsoChannelNames() {
		return new ArrayList<>(hsoNames);
	}

	/** Names of the AMC axes. */
	public List<String> getAmcChannelNames() {
		return new ArrayList<>(axisNames);
	}

	/** Names of the AMC axes, then of the HSO channels. */
	public List<String> getAxisAndOutputChannelNames() {
		List<String> names = new ArrayList<>(axisNames);
		names.addAll(hsoNames);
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
		return k -> k instanceof HsItemKey && ((HsItemKey) k).getItem() == thisPart ? thisPart : null;
	}
}
