package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemDiffs;
import com.renlalio.common.model.tag.AdcTag;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * This class represents an interface between PLC base groups and the
 * chassis tree list. PlcSystem maps to providing local and remote base
 * group configurations.
 */
public class PlcSystem extends ControllerSystem {
	/**
	 * Default PlcSystem class.
	 */
	public PlcSystem() {}

	@Override public SystemDiffs.DiffSystem getDiscoveryType() {
		return SystemDiffs.DiffSystem.PLC;
	}

	@Override public String getGroupNumQueryTitle() {
		return "Add Base Group";
	}

	@Override public String getDropAreaTitle() {
		return "Remote Base Group [ ]";
	}

	@Override public String getDropAreaText() {
		return "[+] Drop Remote Base Here";
	}

	@Override public int getDropAreaHeight() {
		return 62;
	}

	@Override public Class<? extends ConnectionModel> getModuleType() {
		return ModelObject.class;
	}

	@Override public Class<? extends AdcModule> getCpuModuleType() {
		return AdcCpuModule.class;
	}

	@Override public Class<? extends AdcModule> getBlockEndModuleType() {
		// No support.
		return null;
	}

	/**
	 * Expects at least one base group whose chassis 0, admin module 0 is an AdcCpuModule;
	 * otherwise the cast or lookup fails.
	 */
	@Override public boolean containsMultiple() {
		// Determined by the CPU of the first base group.
		return ((AdcCpuModule) first().getChassis(0).getAdminModule(0)).supportsRemote();
	}

	@Override public boolean isNative() {
		return true;
	}

	/**
	 * Also reads the first base group, so it must not be empty.
	 */
	@Override public boolean isHotSwappable() {
		// No hot-swapping when the first admin module is stackable.
		return !(first().getChassis(0).getAdminModule(0) instanceof StackableModule);
	}

	@Override public boolean isOrganizable() {
		// All base groups are in order.
		return false;
	}

	@Override public boolean isSupported(AdcCpuModule cpu) {
		// All CPU types supported.
		return true;
	}

	/**
	 * @param model PLC model object
	 * @return {@code true} if this PLC model object is a controller
	 */
	@Override
	public boolean isCpuType(AdcModuleDefine.ModelDef model) {
		return AdcCpuModule.class.isAssignableFrom(model.getModelClass());
	}

	@Override
	public int getMinGroupNumber() {
		return 1;
	}

	@Override
	public int getMaxGroupNumber() {
		return 99;
	}

	@Override public int getMaxNumGroups(AdcCpuModule baseGroup) {
		// The local group plus the remote groups, so a CPU allowing 7 remote groups gives 8. Any
		// other CPU gives 1.
		return baseGroup instanceof AdcCpuModule.RemoteInterface
				? ((AdcCpuModule.RemoteInterface) baseGroup).getMaxNumRemoteGroups() + 1 : 1;
	}

	@Override
	public SortedMap<Integer, AdcTag> getTags(AdcModule root, AdcProject project) {
		// Keyed by project tag index so the result comes out sorted. A status tag with the same
		// index as an IO tag replaces it, because the later put wins.
		TreeMap<Integer, AdcTag> tagsByIndex = new TreeMap<>();
		final TagDictionary dictionary = project.getTagnameDictionary();
		for (AdcTag tag : TagUtils.getModuleIoTags(root, dictionary)) {
			tagsByIndex.put(project.findTagIndex(tag), tag);
		}
		for (AdcTag tag : TagUtils.getModuleStatusBitTags(root, dictionary)) {
			tagsByIndex.put(project.findTagIndex(tag), tag);
		}
		return tagsByIndex;
	}

	@Override public PlcSystem organize(boolean ignored) {
		// No-op.
		return this;
	}

	/**
	 * The first group becomes the local base, and all groups after it, excluding it, become the
	 * remote bases in set order.
	 */
	@Override public void submit(AdcPlc ignored) {
		AdcBaseGroup local = first();
		ignored.setLocalBaseGroup(local);
		ignored.setRemoteBaseGroups(new Vector<>(tailSet(local, false)));
	}
}
