/*
 * Keeps a controller system's groups in a TreeSet ordered by group number, while subclasses define
 * the system kind, group number range and UI text. The comparator looks only at the number, so two
 * groups with the same number count as duplicates and add keeps the first. Changing a group's
 * number while it is in the set leaves it out of order until rehash removes and re-adds it.
 * Lookups by number scan the set, free numbers are the min-max range minus those in use, and
 * matches pairs two systems' groups in number order.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemDiffs;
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

public abstract class ControllerSystem extends TreeSet<AdcBaseGroup>{

    public ControllerSystem() {
        // Equal numbers compare as 0, so TreeSet sees a second group with a used number as already
        // present.
        super(new Comparator<AdcBaseGroup>() {
            private int compareGroups(AdcBaseGroup g1, AdcBaseGroup g2) {
                return g1.getGroupNumber() - g2.getGroupNumber();
            }
            public int compare(AdcBaseGroup g1, AdcBaseGroup g2) {
                return compareGroups(g1, g2);
            }
        });
    }

    public abstract SystemDiffs.DiffSystem getDiscoveryType();
    
    public abstract String getGroupNumQueryTitle();

    public abstract String getDropAreaTitle();

    public abstract String getDropAreaText();
    
    public abstract int getDropAreaHeight();
    
    /**
     * Returns null unless a subclass supplies a keeper for the given CPU.
     */
    public ResourceUsageKeeper getResourceUsageKeeper(AdcCpuModule cpuModule){
        return null;
    }

    /**
     * Returns null when no group has that number; otherwise the group resolves chassis and slot.
     */
    public AdcModule getAdminModule(int groupNumber, int chassisIndex, int slot) {
        AdcBaseGroup group = getGroup(groupNumber);
        return group == null ? null : group.getAdminModule(chassisIndex, slot);
    }

    /**
     * Linear scan by number, returning the first match or null.
     */
    public AdcBaseGroup getGroup(int num) {
        for (AdcBaseGroup group : this) {
            if (group.getGroupNumber() == num) {
                return group;
            }
        }
        return null;
    }
    
    public abstract Class<? extends ConnectionModel> getModuleType();

    public abstract Class<? extends AdcModule> getCpuModuleType();

    public abstract Class<? extends AdcModule> getBlockEndModuleType();
    
    public abstract boolean containsMultiple();

    public abstract boolean isNative();
    
    public abstract boolean isHotSwappable();
    
    public abstract boolean isOrganizable();

    public abstract boolean isSupported(AdcCpuModule cpuModule);
    
    public abstract boolean isCpuType(AdcModuleDefine.ModelDef modelDef);

    public abstract int getMinGroupNumber();

    public abstract int getMaxGroupNumber();
    
    public abstract int getMaxNumGroups(AdcCpuModule cpuModule);

    public abstract SortedMap<Integer, AdcTag> getTags(AdcModule module, AdcProject project);

    public List<Integer> getAvailableGroupNumbers() {
        return getAvailableGroupNumbers(null);
    }
    
    /**
     * Example: range 1–4 with groups 1 and 3 gives [2, 4]; hint 3 gives [2, 3, 4]. The hint is
     * added even when occupied or outside the range, and the TreeSet keeps the result sorted and
     * free of duplicates.
     */
    public List<Integer> getAvailableGroupNumbers(Integer hint) {
        TreeSet<Integer> occupied = new TreeSet<>();
        for (AdcBaseGroup group : this) {
            occupied.add(group.getGroupNumber());
        }
        TreeSet<Integer> available = new TreeSet<>();
        int min = getMinGroupNumber(), max = getMaxGroupNumber();
        for (int i = min; i <= max; i++) {
            available.add(i);
        }
        available.removeAll(occupied);
        if (hint != null) {
            available.add(hint);
        }
        return new ArrayList<>(available);
    }
    
    public abstract ControllerSystem organize(boolean compact);
    
    public abstract void submit(AdcPlc plc);
    
    /**
     * Removes by identity through the iterator instead of by comparator lookup, so it still finds
     * a group whose number changed; at most one element goes.
     */
    public void remove(AdcBaseGroup group) {
        for (Iterator<AdcBaseGroup> it = iterator(); it.hasNext(); ) {
            if (it.next() == group) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Call after changing a group's number so the set re-sorts; if another group already has the
     * new number, add rejects it and the group is left out of the set.
     */
    public void rehash(AdcBaseGroup group) {
        remove(group);
        add(group);
    }
    
    /**
     * Resets usage only on chassis implementing BlockResourceUsageKeeper; other chassis are
     * skipped.
     */
    public void updateCapacity() {
        for (AdcBaseGroup group : this) {
            for (AdcBaseChassis chassis : group.getChassis()) {
                if (chassis instanceof BlockResourceUsageKeeper) {
                    ((BlockResourceUsageKeeper)chassis).resetResourceUsage();
                }
            }
        }
    }

    /**
     * Sizes are checked first, then groups are paired by position in ascending number order, so
     * every i-th pair must match; two empty systems match.
     */
    public boolean matches(ControllerSystem another) {
        if (size() != another.size()) {
            return false;
        }
        AdcBaseGroup[] groups1 = toArray(new AdcBaseGroup[] {});
        AdcBaseGroup[] groups2 = another.toArray(new AdcBaseGroup[] {});
        return IntStream.range(0, groups1.length).allMatch(idx -> groups1[idx].matches(groups2[idx]));
    }

    public Map<AdcModule, Location> getModuleLocations() {
        // Merges every group's module-to-location map; a module reported by two groups makes
        // Collectors.toMap throw IllegalStateException.
        return stream().flatMap(group -> group.getModuleLocations().entrySet().stream()).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
    }
}
