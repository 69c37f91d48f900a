/*
 * Works out what happens to the tags bound to I/O addresses of plc modules that are removed or
 * replaced, then rewrites those tags as recorded, undoable edits. A TagReferenceTracker is built
 * for a project and fed modules through indexModules, optionally paired with replacement modules
 * at the same location. Only after that is it asked for per-tag and per-module state, or told to
 * apply. Indexing pairs old addresses with new ones by reference type and position, runs the
 * project searchers once per tag to decide whether it is used, and keeps a TagUsage per tag and
 * module; apply deletes, resets or renames tags from those records. The static helpers wrap this
 * index-then-apply sequence for a module, a list, a chassis or base groups, beside a lookup of plc
 * module definitions by family and category and two scans of the project's base groups.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.DeleteTagUndoEdit;
import com.renlalio.apps.search.DataLoggerSearch;
import com.renlalio.apps.search.DataViewSearch;
import com.renlalio.apps.search.ExternalDeviceSearch;
import com.renlalio.apps.search.HardwareConfigSearch;
import com.renlalio.apps.search.HistogramSearch;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.SearchNode2;
import com.renlalio.apps.search.ServiceSearch;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcExternalCommModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;

import java.awt.Component;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TagReferenceSearch {

    /**
     * Built once at class load from the plc model definitions only. A definition with several
     * category classes is listed under each of them, so one definition can sit in several inner
     * lists of its family; e.g. a definition of family F with categories A and B lands in both
     * map[F][A] and map[F][B]. Inner lists keep the order of getModelDefList.
     */
    private static final Map<Class<? extends ModelObject>, Map<Class<?>, List<AdcModuleDefine.PlcModelDef>>> modelDefsByFamilyAndCategory = AdcModuleDefine.getModelDefList(false).stream()
            // Keep only the plc module definitions
            .filter(def -> def instanceof AdcModuleDefine.PlcModelDef)
            .map(def -> (AdcModuleDefine.PlcModelDef)def)
            // Populate the map, the mapping function below transforms a module definition object to multiple key-value pairs here such that
            // 1) the value is always the same as the module definition object, and
            // 2) a category class of the module definition forms a key-value pair with the value mentioned in 1), and
            // 3) the resulting key-value pairs must be flatten.
            .flatMap(def -> def.getCategoryClasses().stream().map(
                    // A category class and a module definition object form a key-value pair
                    c -> new AbstractMap.SimpleEntry<>(c, def)))
            // Now, group multiple module definition objects with the same category class and plc family class
            .collect(Collectors.groupingBy(entry -> entry.getValue().getPlcFamilyClass(),
                    Collectors.groupingBy(entry -> entry.getKey(),
                            Collectors.mapping(entry -> entry.getValue(),
                                    Collectors.toList()))));

    /**
     * Gathers the definitions listed under each requested category class of the family, in the
     * order the classes are given. It keeps those that are available and, when a chassis is given,
     * that the chassis allows; a null chassis means no chassis check. Repeats are dropped, keeping
     * the first occurrence, and category classes with no entry for the family are skipped.
     */
    public static List<AdcModuleDefine.PlcModelDef> findAvailableModelDefs(Class<? extends ModelObject> plcFamilyClass, List<Class<?>> matchedCategoryClasses, AdcBaseChassis currCh) {
        Map<Class<?>, List<AdcModuleDefine.PlcModelDef>> matchedDefServices = modelDefsByFamilyAndCategory.get(plcFamilyClass);
        return matchedCategoryClasses.stream()
                .filter(cls -> matchedDefServices.containsKey(cls))
                .flatMap(cls -> matchedDefServices.get(cls).stream())
                .filter(def -> def.isAvailable() && (currCh == null || currCh.allowsModuleType(def)))
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * Queries on a module that was never indexed return defaults (null, false or an empty set).
     * The exceptions are getAddressStrings, hasUnassignedTag and setUnassignedDeleted, which need
     * the module to have been indexed first.
     */
    public static class TagReferenceTracker {
        private AdcProject project;
        private TagDictionary tagDictionary;
        /**
         * Location of each module, recorded on the first indexing of that module and kept sorted
         * by Location, so apply walks modules in location order.
         */
        private Map<Location, AdcModule> addressToModule;
        /**
         * Per module, each tag found on one of its I/O components mapped to its usage; the
         * LinkedHashMap inner maps keep the order in which tags were met on the components.
         */
        private Map<AdcModule, Map<AdcTag, TagUsage>> tagUsagesByModule;
        /**
         * True when any tag of the module is used; the presence of a key here is what isIndexed
         * checks.
         */
        private Map<AdcModule, Boolean> usedByModule;
        private Map<AdcModule, DeletedState> deletedStateByModule;
        /**
         * When set, mapAddresses leaves a tracked list whole if it is shorter than the import
         * list, so its mapped addresses are also counted as deleted.
         */
        private boolean clearSource;
        /**
         * Searchers run for each new tag usage; this list is empty when built without search,
         * which leaves a non-zero Modbus start address as the only sign that a tag is used.
         */
        private List<SearchBase<?>> searchers;

        public TagReferenceTracker(AdcProject project, boolean clearSource) {
            this(project, clearSource, true);
        }

        public TagReferenceTracker(AdcProject project, boolean clearSource, boolean searchNeeded) {
            addressToModule = new TreeMap<>(); // Sorted for merge tag info
            tagUsagesByModule = new HashMap<>();
            usedByModule = new HashMap<>();
            deletedStateByModule = new HashMap<>();
            searchers = new ArrayList<>();
            this.project = project;
            // Read once here; apply and the lookups use it to find tags by I/O address string.
            tagDictionary = project.getTagnameDictionary();
            this.clearSource = clearSource;
            if (searchNeeded) {
                searchers.add(new LadderTaskSearch(project, true));
                searchers.add(new HardwareConfigSearch(project, false));
                searchers.add(new DataViewSearch(project, true));
                searchers.add(new DataLoggerSearch(project));
                searchers.add(new HistogramSearch(project));
                searchers.add(new ExternalDeviceSearch(project));
                searchers.add(new ServiceSearch(project));
            }
        }

        /**
         * Commits the indexed state in four steps and returns false if any step throws, true
         * otherwise.
         */
        public boolean apply() {
            try {
                // First remove tag assigned or deleted from search results
                addressToModule.forEach((l, m) -> tagUsagesByModule.get(m)
                        .forEach((t, u) -> u.applySearchChanges(tagDictionary, t)));
                // Then commit the changes: delete or reset io address for tags that are not assigned and not set to kept.
                tagUsagesByModule.values().stream()
                        .forEach(m -> m.forEach((t, u) -> {
                            AsyncUndoableEdit deleteOrResetEdit = u.isDeleting() ?
                                    new DeleteTagUndoEdit(t, null, false) :
                                    (u.needsAddressReset() ? t.getSetIOAddressUndoEdit("", false) : null);
                            if (deleteOrResetEdit != null)
                                EditManager.performAndRecord(deleteOrResetEdit);
                        }));
                // Collect the effective address for tags that are assigned and not deleted.
                List<AdcTag> tags = new ArrayList<>();
                // These lists are parallel: index i of each refers to tags.get(i), holding old
                // values for undo and new values for redo.
                List<String> revertTagNames = new ArrayList<>(), newTagNames = new ArrayList<>();
                List<AdcTagSystemId> revertSysIds = new ArrayList<>(), newSysIds = new ArrayList<>();
                List<String> revertIntSysIds = new ArrayList<>(), newIntSysIds = new ArrayList<>();
                List<String> revertIOAddress = new ArrayList<>(), newIOAddress = new ArrayList<>();
                List<Integer> systemIds = new ArrayList<>();
                tagUsagesByModule.values().forEach(m -> m.forEach((t, u) -> {
                    if (u.isAssignedKept()) {
                        tags.add(t);
                        revertTagNames.add(t.getTagName());
                        AdcTagSystemId revertSysId = t.getTagSystemId();
                        revertSysIds.add(revertSysId);
                        revertIntSysIds.add(revertSysId.getSysId());
                        revertIOAddress.add(t.getIOAddress());
                        // For a kept tag, a name equal to its old address follows the tag to its
                        // paired address.
                        newTagNames.add(u.getDisplayName(tagDictionary, t, false));
                        // A tag whose system id equals its I/O address string gets a system id
                        // built from the new address; the others keep their id.
                        AdcTagSystemId newSysId = t.getSystemId().equals(t.getIOAddress()) ?
                                new AdcTagSystemId(u.getAddressString()) : t.getTagSystemId();
                        newSysIds.add(newSysId);
                        newIntSysIds.add(newSysId.getSysId());
                        newIOAddress.add(u.getAddressString());
                        // Index of the tag in the project, passed to updateTags together with the
                        // other lists.
                        systemIds.add(project.findTagIndex(t));
                    }
                }));

                // Now change all the collected tags
                EditManager.performAndRecordActions(
                        () -> {
                            // Redo action: sets the new name, id and address on each tag, then
                            // passes the old values to updateTags. The peek calls run for every
                            // index because forEach consumes the whole range.
                            IntStream.range(0, tags.size())
                                    .peek(i -> tags.get(i).basicSetTagName(newTagNames.get(i)))
                                    .peek(i -> tags.get(i).basicSetTagSystemId(newSysIds.get(i)))
                                    .forEach(i -> tags.get(i).basicSetIOAddress(newIOAddress.get(i)));
                            tagDictionary.updateTags(tags, revertTagNames, revertIntSysIds, revertIOAddress, systemIds);
                        },
                        () -> {
                            // Undo action, the mirror of redo: it restores the old values and
                            // passes the new ones, so in each direction updateTags gets the values
                            // the tags are leaving.
                            IntStream.range(0, tags.size())
                                    .peek(i -> tags.get(i).basicSetTagName(revertTagNames.get(i)))
                                    .peek(i -> tags.get(i).basicSetTagSystemId(revertSysIds.get(i)))
                                    .forEach(i -> tags.get(i).basicSetIOAddress(revertIOAddress.get(i)));
                            tagDictionary.updateTags(tags, newTagNames, newIntSysIds, newIOAddress, systemIds);
                        });

                return true;
            } catch (Exception ex) {
                // Any exception during search updates, deletion or renaming ends here as false.
                return false;
            }
        }

        /**
         * Pairs addresses of the tracked modules with those of the modules to import, then builds
         * or refreshes a TagUsage for each tag bound to a tracked module's components.
         * toTargetAddresses maps a tracked address to the import address it moves to. newAddresses
         * links the extra addresses of a merged point to the first address of that point.
         * deletedAddresses lists tracked addresses left without a pair. Indexing the same module
         * again reuses its usages and only updates them.
         */
        public void indexModules(List<Map.Entry<Location, AdcModule>> modulesToTrack, List<Map.Entry<Location, AdcModule>> modulesToImport) {
            Map<IOAddress, IOAddress> newAddresses = new HashMap<>();
            List<IOAddress> deletedAddresses = new ArrayList<>();
            Map<IOAddress, IOAddress> toTargetAddresses = new HashMap<>(); // Map from new module source address to target address
            // Per reference type, list index 0 holds common status items and points, and indexes 1
            // to 4 hold the channel fault, burnout, under-range and over-range lists; any slot may
            // be null.
            Map<Integer, List<List<IOAddress>>> moduleAddresses = collectAddressesByType(modulesToTrack);
            Map<Integer, List<List<IOAddress>>> targetAddresses = collectAddressesByType(modulesToImport);
            // After pairing, whatever each tracked list of this type still holds is added to
            // deletedAddresses.
            moduleAddresses.keySet().forEach(k -> {
                List<List<IOAddress>> mVal = moduleAddresses.get(k);
                List<List<IOAddress>> tVal = targetAddresses.get(k);
                // Index 0 is null when the type only had channel lists; tVal is null when the
                // import side has no address of this type.
                List<IOAddress> mStatus = mVal.get(0);
                List<IOAddress> tStatus = tVal == null ? null : tVal.get(0);
                // Only reference type 180 gets the point and channel merge; every other type pairs
                // just its index-0 lists by position.
                if (k == 180) { // Addresses of this reference type are merged by point and by channel
                    if (mStatus != null) {
                        // Target index-0 addresses grouped by point number; this is empty when the
                        // target has no index-0 list, so nothing matches.
                        Map<Integer, List<IOAddress>> tStatusByPoint = tStatus == null ?
                                Collections.emptyMap() :
                                tStatus.stream().collect(Collectors.groupingBy(a -> a.getPoint()));
                        // Merge by points
                        // First we group the addresses in the module address list by their point
                        // We only keep the groups that has the same point in the module address list and the target address list.
                        // This way we can list out all the addresses in the module address list that has a matched address in the target address list
                        Map<Integer, List<IOAddress>> matchedPoints = mStatus.stream()
                                .filter(a -> tStatusByPoint.containsKey(a.getPoint()))
                                .collect(Collectors.groupingBy(a -> a.getPoint()));
                        // Example: tracked a1 and a2 at point 3, target b1 at point 3. Both are
                        // removed from mStatus and both map to b1, and a2 is linked to a1 in
                        // newAddresses, so a2's tag later counts as a move onto a1. Tracked
                        // addresses at points the target lacks stay in mStatus.
                        matchedPoints.values().stream()
                                // Remove the matched addresses from the module address list
                                .peek(mAddrs -> mStatus.removeAll(mAddrs))
                                .forEach(mAddrs -> {
                                    mAddrs.stream()
                                            .peek(a -> toTargetAddresses.put(a, tStatusByPoint.get(a.getPoint()).get(0)))
                                            .skip(1)
                                            // The additional addresses of a point are linked to the first address of that point
                                            .forEach(a -> newAddresses.put(a, mAddrs.get(0)));
                                });
                    }
                    // Channel lists are paired index by index from 1 up to the shorter outer list;
                    // e.g. sizes 5 and 3 pair indexes 1 and 2 only, leaving 3 and 4 whole.
                    if (tVal != null) {
                        // Merge by channels
                        IntStream.range(1, Math.min(moduleAddresses.get(k).size(), targetAddresses.get(k).size()))
                                .forEach(i -> mapAddresses(toTargetAddresses, moduleAddresses.get(k).get(i), targetAddresses.get(k).get(i)));
                    }
                } else { // Simply combine
                    // Any lists at higher indexes stay whole for these types and so end up
                    // deleted.
                    mapAddresses(toTargetAddresses, mStatus, tStatus);
                }
                // Now, we add those unmapped addresses as deleted
                moduleAddresses.get(k).stream().filter(lst -> lst != null).forEach(lst -> deletedAddresses.addAll(lst));
            });

            // Second pass: the first time a module is seen, its location is recorded and an empty
            // usage map is created.
            modulesToTrack.forEach(mm -> {
                // Link all tags in every module
                Location loc = mm.getKey();
                AdcModule key = mm.getValue();
                Map<AdcTag, TagUsage> usagesMap = tagUsagesByModule.get(key);
                if (usagesMap == null) { // Prepare for usages of each tag in this module
                    addressToModule.put(loc, key);
                    tagUsagesByModule.put(key, usagesMap = new LinkedHashMap<>());
                }
                Map<AdcTag, TagUsage> usagesMap0 = usagesMap;
                key.getIoComponents().forEach(comp -> {
                    IOAddress address = comp.getIoAddress();
                    // Only components whose address string is bound to a tag in the dictionary
                    // produce a usage.
                    AdcTag tag = tagDictionary.getTagByIoAddress(address.getIOAddressString());
                    if (tag != null) { // Store the result for the moment
                        TagUsage usage = usagesMap0.get(tag);
                        if (usage == null) {
                            // Searchers run once per tag and module, by tag name with comment
                            // search turned on. Null results are skipped, and all hits go into one
                            // list whose emptiness helps decide whether the tag is used.
                            usage = new TagUsage(tag, searchers.stream()
                                    .peek(s -> s.setSearchComments(true))
                                    .map(s -> (List<? extends SearchNode2<?>>) s.searchName(tag.getTagName()))
                                    .filter(r -> r != null)
                                    .flatMap(l -> l.stream())
                                    .collect(Collectors.toList()));
                            usagesMap0.put(tag, usage);
                        }
                        // kept is true when the address survived pairing; the second argument is
                        // where the address moves (null if unpaired), the third the first address
                        // of a merged point (null otherwise). Example: an unpaired address of an
                        // unused tag gives update(false, null, null), which marks it deleted on
                        // first indexing.
                        usage.update(!deletedAddresses.contains(address), toTargetAddresses.get(address), newAddresses.get(address));
                    }
                });
                // Recomputed from all of the module's usages on every indexing pass of the module.
                usedByModule.put(key, usagesMap0.values().stream()
                        .anyMatch(u -> u.isUsed()));
                updateDeletedState(key);
            });
        }

        /**
         * Wraps one module and its optional replacement as single-entry lists. A null target gives
         * an empty import list, so every tracked address is unpaired and its tag unkept.
         */
        public void indexModulePair(AdcModule moduleToTrack, Location loc, AdcModule targetModule, Location tLoc) {
            indexModules(Arrays.asList(new AbstractMap.SimpleEntry<>(loc, moduleToTrack)),
                    targetModule == null ? Collections.emptyList() :
                            Arrays.asList(new AbstractMap.SimpleEntry<>(tLoc, targetModule)));
        }

        /**
         * Appends one row per tag with a pending move, sorted by the tag's current I/O address
         * object; each row is a vector of the descriptions of that tag's search hits.
         */
        public void exportMergeInfo(Vector<Vector<String>> result) {
            // Row whose elements are search hit descriptions and whose string form reads old name
            // (old address) -> new name (new address).
            class TagMergeInfo extends Vector<String> implements Comparable {
                private AdcTag tag;
                private TagUsage usage;

                private TagMergeInfo(AdcTag t, TagUsage u) {
                    super(u.getDescriptions());
                    tag = t;
                    usage = u;
                }

                int compareByAddress(TagMergeInfo info) {
                    return tag.getIOAddressObj().compareTo(info.tag.getIOAddressObj());
                }

                @Override
                public String toString() {
                    return tag.getTagName() + " (" + tag.getIOAddress() + ") -> " +
                            usage.getDisplayName(tagDictionary, tag, false) + " (" + usage.getAddressString() + ")";
                }

                @Override
                public int compareTo(Object o) {
                    // The cast holds because only these rows are sorted against each other.
                    return compareByAddress((TagMergeInfo)o);
                }
            }

            // Usages are read module by module; only linked tags that are also used are exported.
            tagUsagesByModule.values().stream()
                    .flatMap(m -> m.entrySet().stream())
                    .filter(e -> e.getValue().hasPendingMove()) // Only track those tags pending moved
                    .map(e -> new TagMergeInfo(e.getKey(), e.getValue()))
                    .sorted()
                    .forEach(r -> result.add(r));
        }

        /**
         * Builds, per reference type, an outer list indexed by slot as described in indexModules.
         * A module whose definition is not a ComponentModelDef adds nothing; an I/O module adds
         * its channel status lists at indexes 1 to 4 and its points at index 0, after the common
         * status items.
         */
        private Map<Integer, List<List<IOAddress>>> collectAddressesByType(List<Map.Entry<Location, AdcModule>> modules) {
            HashMap<Integer, List<List<IOAddress>>> addresses = new HashMap<>();
            modules.forEach(mm -> {
                Location loc = mm.getKey();
                AdcModule m = mm.getValue();
                AdcModuleDefine.ModelDef mdef = m.getModelDef();
                IOAddress.AddressSpace addressSpace = null;
                if (mdef instanceof AdcModuleDefine.ComponentModelDef) {
                    addressSpace = ((AdcModuleDefine.ComponentModelDef)mdef).getIoAddressSpace();
                    addAddresses(addresses, 0, addressSpace, loc, m.getCommonStatusItems());
                }
                // addressSpace is non-null only for a ComponentModelDef, so I/O modules with other
                // definitions add no channel lists or points.
                if (m instanceof AdcIoModule && addressSpace != null) {
                    AdcIoModule im = (AdcIoModule)m;
                    addAddresses(addresses, 1, addressSpace, loc, im.getChannelFaultStatus());
                    addAddresses(addresses, 2, addressSpace, loc, im.getChannelBurnoutStatus());
                    addAddresses(addresses, 3, addressSpace, loc, im.getChannelUnderRangeStatus());
                    addAddresses(addresses, 4, addressSpace, loc, im.getChannelOverRangeStatus());
                    addAddresses(addresses, 0, addressSpace, loc, im.getPoints());
                }
            });
            return addresses;
        }

        /**
         * Appends one address per component to slot index of its reference type's outer list,
         * creating lists as needed; null or empty input changes nothing. Each address is rebuilt
         * from loc, the address space, the component's reference type and its point number, not
         * taken from the component.
         */
        private void addAddresses(HashMap<Integer, List<List<IOAddress>>> addresses, int index, IOAddress.AddressSpace addressSpace, Location loc, List<? extends AdcIoComponent> comps) {
            if (comps != null && !comps.isEmpty()) {
                // Instantiate the list if not already done
                comps.stream()
                        .map(c -> c.getRefType())
                        .filter(t -> addresses.get(t) == null)
                        .forEach(t -> addresses.put(t, new ArrayList<>()));
                // Pads the outer list with nulls up to index; e.g. size 1 and index 3 adds three
                // nulls to reach size 4, after which a still-null slot gets an empty list.
                // Repeating this per component adds nothing once the list is long enough.
                comps.stream()
                        // Extend the lists length to index/channel
                        .map(c -> addresses.get(c.getRefType()))
                        .peek(ll -> ll.addAll(Collections.nCopies(ll.size() > index ? 0 : index - ll.size() + 1, null)))
                        .filter(l -> l.get(index) == null)
                        .forEach(l -> l.set(index, new ArrayList<>()));
                comps.stream()
                        .forEach(c -> addresses.get(c.getRefType()).get(index)
                                .add(new IOAddress(addressSpace, c.getRefType(), new AdcModuleKey(loc, true), c.getPointNumber())));
            }
        }

        /**
         * Pairs the two lists by position up to the shorter length and removes the paired prefix
         * from the tracked list, so leftovers are later counted as deleted; if either list is null
         * nothing is paired. Example: tracked [a,b,c] against import [x,y] maps a to x and b to y,
         * leaving [c].
         */
        private void mapAddresses(Map<IOAddress, IOAddress> newAddresses, List<IOAddress> addressesToTrack, List<IOAddress> newAddressesToImport) {
            if (addressesToTrack != null && newAddressesToImport != null) {
                int nTotal = addressesToTrack.size();
                int nImport = newAddressesToImport.size();
                int n = Math.min(nTotal, nImport);
                // With clearSource set, tracked [a,b] against import [x,y,z] maps a and b but does
                // not remove them, so their tags are also unkept.
                IntStream.range(0, n).forEach(i -> newAddresses.put(addressesToTrack.get(i), newAddressesToImport.get(i)));
                // If the number of imported addresses is less than source, only those mapped addresses
                // will be removed, the source list will keep the remaining addresses.
                if (!clearSource || nTotal >= nImport) // Address list of the same size will get cleared even it is still in the map
                    addressesToTrack.subList(0, n).clear();
            }
        }

        /**
         * Looks only at usages that are unassigned or deleted: none deleted gives NONE_DELETED,
         * none left both unassigned and undeleted gives ALL_DELETED, otherwise SOME_DELETED. A
         * module with no such usage is NONE_DELETED. Example: two unassigned usages, one of them
         * deleted, give SOME_DELETED.
         */
        private void updateDeletedState(AdcModule module) {
            Map<Boolean, List<TagUsage>> usages = tagUsagesByModule.get(module).values().stream()
                    .filter(u -> u.isUnassigned() || u.isDeleted())
                    .collect(Collectors.partitioningBy(u -> u.isDeleted()));
            deletedStateByModule.put(module,
                    usages.get(true).isEmpty() ? DeletedState.NONE_DELETED :
                            (usages.get(false).isEmpty() ? DeletedState.ALL_DELETED : DeletedState.SOME_DELETED));
        }

        /**
         * True once indexModules has processed the module, even if no tag was found on it.
         */
        public boolean isIndexed(AdcModule module) {
            return usedByModule.containsKey(module);
        }

        /**
         * Returns the live key set of the module's usage map, or an empty set when the module is
         * not indexed.
         */
        public Collection<AdcTag> getTags(AdcModule module) {
            Map<AdcTag, TagUsage> usages = tagUsagesByModule.get(module);
            Set<AdcTag> tags = usages == null ? null : usages.keySet();
            return tags == null ? Collections.emptySet() : tags;
        }

        /**
         * False for modules not indexed.
         */
        public boolean isUsed2(AdcModule module) {
            Boolean isUsed = usedByModule.get(module);
            return isUsed != null && isUsed;
        }

        /**
         * Null for modules not indexed.
         */
        public DeletedState getDeletedState(AdcModule module) {
            return deletedStateByModule.get(module);
        }

        /**
         * Null when the module or tag is not indexed; otherwise the name the tag takes after
         * apply, which is blank when forDisplay is set and no move is pending.
         */
        public String getEffectiveTagName(AdcModule module, AdcTag tag, boolean forDisplay) {
            return lookupTagUsage(module, tag, null,
                    (u, t) -> u.getDisplayName(tagDictionary, t, forDisplay));
        }

        /**
         * Null when the module or tag is not indexed; an empty string for deleted or unkept tags
         * without a pending move.
         */
        public String getAddressString(AdcModule module, AdcTag tag) {
            return lookupTagUsage(module, tag, null, (u, t) -> u.getAddressString());
        }

        public boolean isTagUsed(AdcModule module, AdcTag tag) {
            return lookupTagUsage(module, tag, false, (usage, t) -> usage.isUsed());
        }

        public boolean isTagDeleted(AdcModule module, AdcTag tag) {
            return lookupTagUsage(module, tag, false, (usage, t) -> usage.isDeleted());
        }

        public boolean isTagUnassigned(AdcModule module, AdcTag tag) {
            return lookupTagUsage(module, tag, false, (usage, t) -> usage.isUnassigned());
        }

        /**
         * Every module given must have been indexed; the set merges duplicate strings, including
         * the empty string of unaddressed tags.
         */
        public Set<String> getAddressStrings(List<AdcModule> modules) {
            return modules.stream()
                    .flatMap(m -> tagUsagesByModule.get(m).values().stream())
                    .map(u -> u.getAddressString())
                    .collect(Collectors.toSet());
        }

        /**
         * The module must have been indexed.
         */
        public boolean hasUnassignedTag(AdcModule module) {
            for (TagUsage use : tagUsagesByModule.get(module).values()) {
                if (use.isUnassigned())
                    return true;
            }
            return false;
        }

        /**
         * An unknown module or tag is ignored; otherwise the flag is set and the module's deleted
         * state recomputed.
         */
        public void setTagDeleted(AdcModule module, AdcTag tag, boolean deleted) {
            Map<AdcTag, TagUsage> usages = tagUsagesByModule.get(module);
            if (usages != null) {
                TagUsage usage = usages.get(tag);
                if (usage != null) {
                    usage.setDeleted(deleted);
                    updateDeletedState(module);
                }
            }
        }

        /**
         * Affects unassigned usages only; the module must have been indexed.
         */
        public void setUnassignedDeleted(AdcModule module, boolean deleted) {
            for (TagUsage use : tagUsagesByModule.get(module).values()) {
                if (use.isUnassigned())
                    use.setDeleted(deleted);
            }
            updateDeletedState(module);
        }

        private interface AttributeGetter<T> {
            T getAttribute(TagUsage usage, AdcTag tag);
        }

        /**
         * Returns defaultRet when the module or tag has no usage, and the getter's value
         * otherwise.
         */
        private <T> T lookupTagUsage(AdcModule module, AdcTag tag, T defaultRet, AttributeGetter<T> fun) {
            Map<AdcTag, TagUsage> usages = tagUsagesByModule.get(module);
            TagUsage usage = usages == null ? null : usages.get(tag);
            return usage == null ? defaultRet : fun.getAttribute(usage, tag);
        }

        /**
         * Decision state of one tag within one module. currentAddress starts as IOAddress.EMPTY so
         * the first update sets the default deleted flag; later updates reset the flag only when
         * an address changes, so a user's choice survives re-indexing.
         */
        private static class TagUsage {
            /**
             * Address the tag moves to after indexing, or null when unpaired.
             */
            private IOAddress currentAddress;
            /**
             * True when the tag's tracked address was paired or otherwise not left over.
             */
            private boolean kept;
            /**
             * Set once at creation: a non-zero Modbus start address or any search hit.
             */
            private boolean used;
            private boolean structureElement;
            private boolean deleted;
            /**
             * First address of the merged point this tag is linked to; a non-null value marks a
             * move.
             */
            private IOAddress newAddress;
            private List<? extends SearchNode2<?>> searchResults;

            private TagUsage(AdcTag tag, List<? extends SearchNode2<?>> searchResults) {
                currentAddress = IOAddress.EMPTY;
                used = tag.getModbusStartAddr() != 0 || !searchResults.isEmpty();
                structureElement = tag.isStructureElement();
                this.searchResults = searchResults;
            }

            /**
             * kept is replaced each time. deleted defaults to true for a non-structure tag that is
             * unused and unkept, or linked. Example: used, unkept, unlinked gives false, so apply
             * resets its address rather than deleting it.
             */
            private void update(boolean kept, IOAddress sourceAddress, IOAddress targetAddress) {
                this.kept = kept;
                if (currentAddress == IOAddress.EMPTY ||
                        (currentAddress == null ? sourceAddress != null : !currentAddress.equals(sourceAddress)) ||
                        (newAddress == null ? targetAddress != null : !newAddress.equals(targetAddress))) {
                    deleted = !structureElement && (!kept && !used || targetAddress != null); // By default, unused unassigned tags and moved tags are deleted
                }
                currentAddress = sourceAddress;
                newAddress = targetAddress;
            }

            private boolean isUsed() {
                return used;
            }

            /**
             * Structure elements are never reported unassigned.
             */
            private boolean isUnassigned() {
                return !structureElement && !kept && !used;
            }

            private boolean isDeleted() {
                return deleted;
            }

            /**
             * Unused linked tags are deleted by default but are not exported as moves.
             */
            private boolean hasPendingMove() {
                return newAddress != null && used;
            }

            /**
             * This and the next two predicates cover unlinked tags only and do not overlap: kept
             * and undeleted, deleted, or unkept and undeleted.
             */
            private boolean isAssignedKept() {
                return newAddress == null && !deleted && kept;
            }

            private boolean isDeleting() {
                return newAddress == null && deleted;
            }

            private boolean needsAddressReset() {
                return newAddress == null && !deleted && !kept;
            }

            private void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            private List<String> getDescriptions() {
                return searchResults.stream().map(sr -> sr.getDescription()).collect(Collectors.toList());
            }

            /**
             * With a pending move, returns the name of the tag now at the paired address, or that
             * address text if none. Otherwise it is blank when fitFontWidth is set and the
             * converted name when unkept. A kept tag named after its old address gets the paired
             * address text; other kept tags keep their current name.
             */
            private String getDisplayName(TagDictionary tagDictionary, AdcTag tag, boolean fitFontWidth) {
                String curName = tag.getTagName();
                String curAddressName = currentAddress == null ? null : currentAddress.getIOAddressString();
                AdcTag addressTag;
                return hasPendingMove() ?
                        // For moved tags, their new name should be same as the tag they exchanged addresses with
                        ((addressTag = tagDictionary.getTagByIoAddress(curAddressName)) != null ? addressTag.getTagName() : curAddressName) :
                        (fitFontWidth ? "" : // Just blank space
                                (!kept ? tag.convertTagName() :
                                        // A tag named after its address takes the new address as its name
                                        (curAddressName != null && curName.equals(tag.getIOAddress()) ? curAddressName : curName)));
            }

            /**
             * Deleted, unkept or unpaired tags get an empty string unless a move is pending, in
             * which case the paired address is shown.
             */
            private String getAddressString() {
                return deleted || !kept || currentAddress == null ? // Deleted or unassigned tags get no address unless they are pending a move
                        (hasPendingMove() ? currentAddress.getIOAddressString() : "") : currentAddress.getIOAddressString();
            }

            /**
             * Only linked tags act here: their search hits are pointed at the tag bound to the
             * linked address, and the tag itself is deleted as a recorded edit.
             */
            private void applySearchChanges(TagDictionary tagDictionary, AdcTag tag) {
                if (newAddress != null) {
                    // Update the search list for the selected tag if it will be reassigned
                    if (searchResults != null && !searchResults.isEmpty()) {
                        AdcTag tagToAssign = tagDictionary.getTagByIoAddress(newAddress.getIOAddressString());
                        searchResults.stream().forEach(sr -> sr.replaceTag(tag, tagToAssign));
                    }
                    // Delete the tag from the deleted module
                    EditManager.performAndRecord(new DeleteTagUndoEdit(tag, null, false));
                }
            }
        }

    }

    /**
     * Indexes one module with no replacement and applies at once, so used tags and structure
     * elements lose their I/O address and other tags are deleted. Returns true when apply ran
     * without an exception.
     */
    public static boolean hasTagReferences(Component owner, AdcModule module, Location loc, AdcProject project) {
        TagReferenceTracker tracker = new TagReferenceTracker(project, false);
        tracker.indexModulePair(module, loc, null, null);
        return tracker.apply();
    }

    /**
     * Indexes each non-null module of the list at its location under a busy indicator, then
     * applies once for all of them.
     */
    public static boolean hasTagReferencesInList(Component owner, List<Map.Entry<Location, AdcModule>> resetList, AdcProject project) {
        TagReferenceTracker tracker = new TagReferenceTracker(project, false);
        BusyIndicator.showBusyTask(UiUtils.activeWindow(), "Searching for tag references...", true, () -> {
            int n = resetList.size();
            for (int i = 0; i < n; i++) {
                Map.Entry<Location, AdcModule> entry = resetList.get(i);
                AdcModule module = entry.getValue();
                if (module != null)
                    tracker.indexModulePair(module, entry.getKey(), null, null);
            }
        });
        return tracker.apply();
    }

    /**
     * The flagged variant with clearSource off.
     */
    public static boolean hasTagReferencesToModule(Component owner, AdcModule module, Location loc, AdcModule targetModule, AdcProject project) {
        return hasTagReferencesWithFlag(owner, module, loc, targetModule, false, project);
    }

    /**
     * Both modules share loc, so the target's addresses are built at the same location as the
     * source's.
     */
    public static boolean hasTagReferencesWithFlag(Component owner, AdcModule module, Location loc, AdcModule targetModule, boolean clearSource, AdcProject project) {
        TagReferenceTracker tracker = new TagReferenceTracker(project, clearSource);
        tracker.indexModulePair(module, loc, targetModule, loc);
        return tracker.apply();
    }

    /**
     * The location of each occupied slot is built from group, base and slot numbers.
     */
    public static boolean hasChassisTagReferences(Component owner, AdcBaseGroup bg, AdcBaseChassis chassis, AdcProject project) {
        TagReferenceTracker tracker = new TagReferenceTracker(project, false);
        BusyIndicator.showBusyTask(UiUtils.activeWindow(), "Searching for tag references...", true, () -> {
            for (AdcSlot slot : chassis.getSlots()) {
                AdcModule module = slot.getAdminModule();
                if (module != null)
                    tracker.indexModulePair(module, new Location(bg.getGroupNumber(), chassis.getBaseNumber(), slot.getSlotNumber()), null, null);
            }
        });
        return tracker.apply();
    }

    /**
     * Covers every slot of every chassis in the given groups with one tracker and a single apply.
     */
    public static boolean hasGroupTagReferences(Component owner, List<? extends AdcBaseGroup> baseGroups, AdcProject project) {
        TagReferenceTracker tracker = new TagReferenceTracker(project, false);
        BusyIndicator.showBusyTask(UiUtils.activeWindow(), "Searching for tag references...", true, () -> {
            for (AdcBaseGroup bg : baseGroups) {
                for (AdcBaseChassis chassis : bg.getChassis()) {
                    for (AdcSlot slot : chassis.getSlots()) {
                        AdcModule module = slot.getAdminModule();
                        if (module != null)
                            tracker.indexModulePair(module, new Location(bg.getGroupNumber(), chassis.getBaseNumber(), slot.getSlotNumber()), null, null);
                    }
                }
            }
        });
        return tracker.apply();
    }

    /**
     * Looks up project tags for status bits that external comm modules report as unknown for the
     * firmware version. Each bit maps to a system id of reference type 180, group, base, slot and
     * bit, with the base forced to 0 in slot 0; e.g. group 1, base 2, slot 0, bit 5 gives (180, 1,
     * 0, 0, 5). The system id comparator orders the tags and drops duplicates.
     */
    public static TreeSet<AdcTag> collectStatusBitTags(AdcProject project) {
        AdcVersionId fwVersion = VersionInfo2.getFwProjVersion();
        TreeSet<AdcTag> tags = new TreeSet<>(new TagUtils.TagSystemIdComparator());
        ArrayList<AdcBaseGroup> bgList = new ArrayList<>();
        AdcPlc config = project.getPlcConfig();
        // The local group is scanned first, then each remote group.
        bgList.add(config.getLocalBaseGroup());
        for (AdcBaseGroup remoteGroup : config.getRemoteBaseGroups())
            bgList.add(remoteGroup);
        for (AdcBaseGroup bg : bgList) {
            int groupNumber = bg.getGroupNumber();
            for (AdcBaseChassis ch : bg.getChassis()) {
                int baseNumber = ch.getBaseNumber();
                for (AdcSlot slot : ch.getSlots()) {
                    int slotNumber = slot.getSlotNumber();
                    AdcModule module = slot.getAdminModule();
                    if (module instanceof AdcExternalCommModule) {
                        int[] unknownBits = ((AdcExternalCommModule)module).getUnknownStatusBits(fwVersion);
                        if (unknownBits != null) { // Look up the tags of these bits in the project
                            for (int bitNum : unknownBits) {
                                int baseNum = slotNumber == 0 ? 0 : baseNumber;
                                AdcTagSystemId sysId = new AdcTagSystemId(180, groupNumber, baseNum, slotNumber, bitNum);
                                AdcTag tag = project.findTagBySysId(sysId.getSysId());
                                if (tag != null)
                                    tags.add(tag);
                            }
                        }
                    }
                }
            }
        }
        return tags;
    }

    /**
     * Returns the group number of the first remote group whose module at position (1, 0) has a
     * non-zero I/O update option, or -1 when none does; that module is cast to
     * AdcRemoteSlaveModule.
     */
    public static int findRemoteUpdateGroup(AdcProject project) {
        for (AdcBaseGroup bg : project.getPlcConfig().getRemoteBaseGroups()) {
            AdcRemoteSlaveModule comm = (AdcRemoteSlaveModule)bg.getAdminModule(1, 0);
            if (comm.getIOUpdateOption() != 0)
                return bg.getGroupNumber();
        }
        return -1;
    }

    /**
     * Per-module summary from updateDeletedState, with string forms "true", "indeterminate" and
     * "false" for all, some and none deleted.
     */
    public enum DeletedState {
        ALL_DELETED {
            public String toString() {
                return "true";
            }
        },
        SOME_DELETED {
            public String toString() {
                return "indeterminate";
            }
        },
        NONE_DELETED {
            public String toString() {
                return "false";
            }
        }
    }

}
