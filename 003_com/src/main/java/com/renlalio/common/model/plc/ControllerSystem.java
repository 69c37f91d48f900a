/*
 * Represents a PLC controller system as a set of base groups ordered by group number, with
 * abstract methods for each system's traits and limits. Group lookups walk the set in that order.
 * The group number acts as the set's key, so a group whose number changes must be re-placed
 * through rehash. Free group numbers, cross-system matching and the module-to-location map are all
 * derived from the groups held here.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.AdcModuleKind;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemDiscovery;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class ControllerSystem extends TreeSet<AdcBaseGroup> {
	
	public ControllerSystem() {
		// Groups with the same number compare equal, so the set keeps only the first one, and
		// adding a second group with that number is ignored.
		super(new Comparator() {
			public int compareByGroupNumber(AdcBaseGroup o1, AdcBaseGroup o2) {
				return o1.getGroupNumber() - o2.getGroupNumber();
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareByGroupNumber((AdcBaseGroup) o1, (AdcBaseGroup) o2);
			}
		});
	}

	/** Obtain the discovery type for this system. */
	public abstract SystemDiscovery.DiscoveryType getDiscoveryType();

	public abstract String getGroupNumQueryTitle();

	public abstract String getDropAreaTitle();

	public abstract String getDropAreaText();
	
	public abstract int getDropAreaHeight();

	/** Obtain the module type for this system. */
	public abstract Class<? extends AdcModuleKind> getModuleType();

	public abstract Class<? extends AdcModule> getCpuModuleType();

	public abstract Class<? extends AdcModule> getBlockEndModuleType();
	
	public abstract boolean containsMultiple();

	public abstract boolean isNative();
	
	public abstract boolean isHotSwappable();
	
	/** Is this system able to be organized? */
	public abstract boolean isOrganizable();
	
	/** Is the specified controller supported by this system? */
	public abstract boolean isSupported(AdcCpuModule cpuModDef);

	/** Is the specified controller a cpu for this system? */
	public abstract boolean isCpuType(AdcModuleDefine.ModelDef modelDef);

	public abstract int getMinGroupNumber();

	public abstract int getMaxGroupNumber();

	public abstract int getMaxNumGroups(AdcCpuModule cpuModDef);
	
	/*
	 * Get the resource usage keeper for the system; none by default.
	 */
    public ResourceUsageKeeper getResourceUsageKeeper(AdcCpuModule cpuModDef) {
    	return null;
    }

    /**
	 * Obtain an administrative {@link com.renlalio.common.model.plc.AdcModule} based on the group, chassis, and slot numbers.
	 * @param groupNum A group number in this PLC system   
	 * @param chasNum A chassis number from that group
	 * @param slotNum A slot index within that chassis
	 * @return a module within the selected slot, if it exists
	 */
	public AdcModule getAdminModule(int groupNum, int chasNum, int slotNum) {
		AdcBaseGroup group = getGroup(groupNum);
		// Returns null when no group has that number.
		return group == null ? null : group.getAdminModule(chasNum, slotNum);
	}
	
	public abstract SortedMap<Integer, AdcTag> getTags(AdcModule module, AdcProject prj);

	public AdcBaseGroup getGroup(int groupNum) {
		for (AdcBaseGroup group : this) {
			if (group.getGroupNumber() == groupNum) {
				return group;
			}
		}
		return null;
	}

	public List<Integer> getAvailableGroupNumbers() {
		return getAvailableGroupNumbers((Integer) null);
	}

	/**
	 * Free numbers come from the min to max range minus those in use. For example, with min 1, max
	 * 4 and used {1,3}, the result is [2,4], and includeGroup 3 gives [2,3,4]. includeGroup is
	 * added even when it lies outside the range, and the result stays sorted.
	 */
	public List<Integer> getAvailableGroupNumbers(Integer includeGroup) {
		TreeSet<Integer> used = new TreeSet<Integer>();
		for (AdcBaseGroup group : this) {
			used.add(group.getGroupNumber());
		}
		TreeSet<Integer> avail = new TreeSet<Integer>();
		int minGroupNum = getMinGroupNumber();
		int maxGroupNum = getMaxGroupNumber();
		for (int groupNum = minGroupNum; groupNum <= maxGroupNum; groupNum++) {
			avail.add(groupNum);
		}
		avail.removeAll(used);
		if (includeGroup != null) {
			avail.add(includeGroup);
		}
		return new ArrayList<Integer>(avail);
	}

	/**
	 * The group is removed by identity through the iterator, not by the comparator. This still
	 * works after a group's number has changed and the tree search would look in the wrong place.
	 */
	public void remove(AdcBaseGroup group) {
		Iterator<AdcBaseGroup> iter = iterator();
		while (iter.hasNext()) {
			if (iter.next() == group) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Call this after changing a group's number so it moves to its new sorted place. If another
	 * group already holds that number, add skips this group and it leaves the set.
	 */
	public void rehash(AdcBaseGroup group) {
		remove(group);
		add(group);
	}

	/**
	 * Only chassis that are BlockResourceUsageKeeper have their usage reset; other chassis are
	 * left as they are.
	 */
	public void updateCapacity() {
		for (AdcBaseGroup group : this) {
			for (AdcBaseChassis chassis : group.getChassis()) {
				if (chassis instanceof BlockResourceUsageKeeper) {
					((BlockResourceUsageKeeper) chassis).resetResourceUsage();
				}
			}
		}
	}

	/**
	 * Both sets are ordered by group number, so groups are compared pair by pair in that order
	 * after the sizes are checked.
	 */
	public boolean matches(ControllerSystem that) {
		if (size() != that.size()) {
			return false;
		}

		AdcBaseGroup[] theseGroups = toArray(new AdcBaseGroup[0]);
		AdcBaseGroup[] thoseGroups = that.toArray(new AdcBaseGroup[0]);

		return IntStream.range(0, theseGroups.length).allMatch(i -> theseGroups[i].matches(thoseGroups[i]));
	}
	
	public Map<AdcModule, DataLocation> getModuleLocations() {
		// A module that appears under two groups makes Collectors.toMap throw
		// IllegalStateException, and a null location makes it throw NullPointerException.
		return this.stream()
				.flatMap(group -> group.getModuleLocations().entrySet().stream())
				.collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));
	}

	public abstract ControllerSystem organize(boolean softLimits);

	public abstract void submit(AdcPlc plc);
}
