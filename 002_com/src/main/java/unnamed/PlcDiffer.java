/*
 * Compares an admin PLC configuration with an oper one and records each mismatch it finds as a
 * PlcDifference. Base groups are paired by group number. Controller groups are then compared
 * chassis by chassis over positions 1 to 5, and within each chassis the power supply first and
 * then slot by slot. GS drives are paired by node number, and PX groups by a sorted merge of two
 * iterators. A shared compatibility check decides whether an oper module id may sit at a given
 * group, chassis and slot, and a failed check gives an INVALID kind rather than NEW or DIFFERENT.
 * No state is kept between calls, and each public method returns a new list.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExpansionModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteHubModule;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.px.PxSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PlcDiffer {

    /**
     * Keeps only groups whose controller type equals the controller flag, so one call covers
     * either controller groups or the other kind, never both. Differences come out ordered by
     * group number because the keys from both sides are merged, sorted and deduplicated before
     * each pair is compared. A group present on only one side is passed with null for the other.
     */
    public static List<PlcDifference> compareBaseGroups(AdcPlc admin, AdcPlc oper, boolean controller) {
        // Collectors.toMap throws IllegalStateException if one PLC holds two selected groups with
        // the same group number.
        Function<AdcPlc, Map<Integer, AdcBaseGroup>> groupMapFunc =
                plc -> plc.getBaseGroups().stream()
                .filter(g -> !(controller ^ g.isControllerType()))
                .collect(Collectors.toMap(AdcBaseGroup::getGroupNumber, g -> g));
        Map<Integer, AdcBaseGroup> adminMap = groupMapFunc.apply(admin);
        Map<Integer, AdcBaseGroup> operMap = groupMapFunc.apply(oper);
        List<Integer> keys = Stream.of(adminMap.keySet(), operMap.keySet())
                .flatMap(Set::stream).sorted().distinct()
                .collect(Collectors.toList());
        return
                keys.stream()
                .flatMap(k -> compareBaseGroup(adminMap.get(k), operMap.get(k)).stream())
                .collect(Collectors.toList());
    }

    /**
     * Compares one pair, either of which may be null but never both. An oper group with duplicates
     * is treated as unusable: it is reported as DUPLICATE_BASEGROUP, and an admin group at that
     * number is reported as missing even though the oper side has a group there.
     */
    private static List<PlcDifference> compareBaseGroup(AdcBaseGroup adminGroup, AdcBaseGroup operGroup) {
        List<PlcDifference> diffList = new ArrayList<>();
        boolean operOk = operGroup != null && !operGroup.hasDuplicates();
        if (adminGroup == null || !operOk) {
            if (operGroup != null) {
                int groupNum = operGroup.getGroupNumber();
                if (operGroup.hasDuplicates()) {
                    int[] parts = {groupNum};
                    diffList.add(new PlcDifference(PlcDifference.DifferenceKind.DUPLICATE_BASEGROUP, parts));
                }
                // Only a group absent from admin is validated here. Each chassis with base id 0
                // becomes INVALID_CHASSIS, and the group counts as new only if chassis 1 is valid
                // and its slot 0 holds an allowed module. With duplicates and no admin group, both
                // DUPLICATE_BASEGROUP and a NEW kind can be reported.
                if (adminGroup == null) {
                    int firstInvalidChassis = 0;
                    for (int b = 1; b <= 5; b++) {
                        AdcBaseChassis operChassis = operGroup.getBaseChassis(b);
                        if (operChassis != null && operChassis.getBaseId() == 0) {
                            int[] parts = {groupNum, operChassis.getBaseNumber()};
                            diffList.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_CHASSIS, parts));
                            if (firstInvalidChassis == 0) {
                                firstInvalidChassis = b;
                            }
                        }
                    }
                    // Slot 0 of chassis 1 is checked with parts {group, 1, 0}, so
                    // isModuleCompatible wants a CPU there for group 0 and a remote hub for a
                    // positive group number. Example: group 2 with a remote hub id at (1, 0) gives
                    // NEW_BASEGROUP or NEW_AMC, while a CPU id there gives INVALID_MODULE {2, 1,
                    // 0}.
                    if (operGroup.getNumChassis() > 0 && firstInvalidChassis != 1) {
                        if (!isModuleCompatible(operGroup.getOperModuleId(1, 0), groupNum, 1, 0)) {
                            int[] parts = {groupNum, 1, 0};
                            diffList.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_MODULE, parts));
                        } else {
                            int[] parts = {groupNum};
                            PlcDifference.DifferenceKind kind =
                                    operGroup.isControllerType() ? PlcDifference.DifferenceKind.NEW_BASEGROUP : PlcDifference.DifferenceKind.NEW_AMC;
                            diffList.add(new PlcDifference(kind, parts));
                        }
                    }
                }
            }
            if (adminGroup != null) {
                if (operGroup != null) {
                    // Copies the oper duplicate count onto the admin group, so comparing changes
                    // the admin model.
                    adminGroup.setNumDuplicates(operGroup.getNumDuplicates());
                }
                if (operGroup == null || operGroup.hasDuplicates()) {
                    int[] parts = {adminGroup.getGroupNumber()};
                    PlcDifference.DifferenceKind kind =
                            adminGroup.isControllerType() ? PlcDifference.DifferenceKind.MISSING_BASEGROUP : PlcDifference.DifferenceKind.MISSING_AMC;
                    diffList.add(new PlcDifference(kind, parts));
                }
            }
        } else {
            int groupNumber = adminGroup.getGroupNumber();
            // Reached only with both groups present and no oper duplicates. The check uses
            // getClass, so even a subclass counts as a different group type.
            if (adminGroup.getClass() != operGroup.getClass()) {
                // group types differ: report the admin group as missing and the oper group as new
                int[] parts = {groupNumber};
                PlcDifference.DifferenceKind kind =
                        adminGroup.isControllerType() ? PlcDifference.DifferenceKind.MISSING_BASEGROUP : PlcDifference.DifferenceKind.MISSING_AMC;
                diffList.add(new PlcDifference(kind, parts));
                kind = operGroup.isControllerType() ? PlcDifference.DifferenceKind.NEW_BASEGROUP : PlcDifference.DifferenceKind.NEW_AMC;
                diffList.add(new PlcDifference(kind, parts));
            } else if (adminGroup.isControllerType()) {
                // both are controller groups. Compare configurations chassis by chassis
                for (int c = 1; c <= 5; c++) {
                    AdcBaseChassis adminChassis = adminGroup.getBaseChassis(c);
                    AdcBaseChassis operChassis = operGroup.getBaseChassis(c);
                    // A chassis position empty on both sides yields no entries.
                    List<PlcDifference> chassisDiffList = compareChassis(adminChassis, operChassis, groupNumber);
                    diffList.addAll(chassisDiffList);
                }
            } else {
                // both are non-controller groups. Difference exists if their modules differ.
                int adminModule = adminGroup.getAdminModuleId(1, 1);
                // Only the module at chassis 1, slot 1 is compared; admin ids are read from the
                // admin group and oper ids from the oper group.
                int operModule = operGroup.getOperModuleId(1, 1);
                if (adminModule != operModule) {
                    int[] parts = {groupNumber};
                    diffList.add(new PlcDifference(PlcDifference.DifferenceKind.DIFFERENT_AMC, parts));
                }
            }
        }
        return diffList;
    }

    /**
     * Either chassis may be null. The chassis-level result (missing, invalid, new or different) is
     * decided first. When the oper chassis is null nothing more is checked, so the modules of a
     * missing chassis get no entries of their own. An oper chassis with base id 0 is still
     * compared for its power supply and slots. Admin-side kinds put the admin base number in
     * parts; oper-side kinds put the oper base number.
     */
    private static List<PlcDifference> compareChassis(AdcBaseChassis adminChassis, AdcBaseChassis operChassis, int groupNumber) {
        List<PlcDifference> diffs = new ArrayList<>();
        int operNumber = operChassis != null ? operChassis.getBaseNumber() : 0;
        int adminNumber = adminChassis != null ? adminChassis.getBaseNumber() : 0;

        if (operChassis == null) {
            if (adminChassis != null) {
                int[] parts = {groupNumber, adminNumber};
                Object[] values = {adminChassis.getBaseId(), null};
                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.MISSING_CHASSIS, parts, values));
            }
        } else if (operChassis.getBaseId() == 0) {
            int[] parts = {groupNumber, operNumber};
            diffs.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_CHASSIS, parts));
        } else if (adminChassis == null) {
            int[] parts = {groupNumber, operNumber};
            Object[] values = {null, operChassis.getBaseId()};
            diffs.add(new PlcDifference(PlcDifference.DifferenceKind.NEW_CHASSIS, parts, values));
        } else if (adminChassis.getBaseId() != operChassis.getBaseId()) {
            int[] parts = {groupNumber, adminNumber};
            Object[] values = {adminChassis.getBaseId(), operChassis.getBaseId()};
            diffs.add(new PlcDifference(PlcDifference.DifferenceKind.DIFFERENT_CHASSIS, parts, values));
        }

        if (operChassis != null) {
            PowerSupply adminPs = adminChassis == null ? null : adminChassis.getPowerSupply();
            int adminPsId = adminPs != null ? adminPs.getModuleId() : 0;
            // The power supply uses slot -1, which makes isModuleCompatible require a PowerSupply
            // model. The order of tests matters: an empty oper side is MISSING, then an id with
            // the wrong model is INVALID, and only after that NEW or DIFFERENT.
            int operPsId = operChassis.getOperPsId();
            if (adminPsId != operPsId) {
                int[] parts = {groupNumber, operNumber, -1};
                if (operPsId == 0) {
                    Object[] values = {adminPsId, null};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.MISSING_POWER_SUPPLY, parts, values));
                } else if (!isModuleCompatible(operPsId, groupNumber, operNumber, -1)) {
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_POWER_SUPPLY, parts));
                } else if (adminPsId == 0) {
                    Object[] values = {null, operPsId};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.NEW_POWER_SUPPLY, parts, values));
                } else {
                    Object[] values = {adminPsId, operPsId};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.DIFFERENT_POWER_SUPPLY, parts, values));
                }
            }
            int adminSlots = adminChassis == null ? 0 : adminChassis.getNumSlots();
            int operSlots = operChassis.getNumSlots();
            // Slots present on both chassis are compared pairwise. Because slot continues from the
            // common length, at most one of the two tail loops below does any work. Example: admin
            // 4 slots and oper 6 slots give pairwise slots 0 to 3; the admin tail loop does
            // nothing, and slots 4 and 5 go to the oper tail loop.
            int numSlots = Math.min(adminSlots, operSlots);

            int slot;
            for (slot = 0; slot < numSlots; slot++) {
                int operModuleId = operChassis.getOperModuleId(slot);
                // An empty oper slot passes this test and becomes MISSING_MODULE only if admin had
                // a module there. adminChassis is non-null whenever this loop runs, because
                // adminSlots is 0 otherwise.
                if (operModuleId == 0 || isModuleCompatible(operModuleId, groupNumber, operNumber, slot)) {
                    if (adminChassis != null) {
                        int adminModuleId = adminChassis.getAdminModuleId(slot);
                        if (adminModuleId != operModuleId) {
                            if (operModuleId == 0) {
                                int[] parts = {groupNumber, adminNumber, slot};
                                Object[] values = {adminModuleId, null};
                                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.MISSING_MODULE, parts, values));
                            } else if (adminModuleId == 0) {
                                int[] parts = {groupNumber, operNumber, slot};
                                Object[] values = {null, operModuleId};
                                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.NEW_MODULE, parts, values));
                            } else {
                                int[] parts = {groupNumber, adminNumber, slot};
                                Object[] values = {adminModuleId, operModuleId};
                                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.DIFFERENT_MODULE, parts, values));
                            }
                        }
                    }
                } else {
                    // oper module is not compatible with that slot.
                    int[] parts = {groupNumber, operNumber, slot};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_MODULE, parts));
                }
            }
            // Runs only if adminSlots exceeds operSlots, which needs a non-null adminChassis;
            // empty admin slots are not reported.
            for (; slot < adminSlots; slot++) {
                int adminModuleId = adminChassis.getAdminModuleId(slot);
                if (adminModuleId != 0) {
                    int[] parts = {groupNumber, adminNumber, slot};
                    Object[] values = {adminModuleId, null};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.MISSING_MODULE, parts, values));
                }
            }
            for (; slot < operSlots; slot++) {
                int operModuleId = operChassis.getOperModuleId(slot);
                boolean chassisHasFixedSlots = operChassis.hasFixedSlots();
                int[] parts = {groupNumber, operNumber, slot};
                // On a chassis without fixed slots, an empty extra slot is itself invalid; on a
                // fixed-slot chassis, an empty extra slot is skipped. A non-empty extra slot is
                // INVALID_MODULE if its model does not fit the slot and NEW_MODULE otherwise.
                if ((!chassisHasFixedSlots && operModuleId == 0) ||
                        ((!chassisHasFixedSlots || operModuleId != 0) && !isModuleCompatible(operModuleId, groupNumber, operNumber, slot))) {
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_MODULE, parts));
                } else if (operModuleId != 0) {
                    Object[] values = {null, operModuleId};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.NEW_MODULE, parts, values));
                }
            }
        }
        return diffs;
    }

    /**
     * Pairs drives by node number. The admin list may be null or empty, but the oper list is
     * copied with the ArrayList constructor and so must not be null. Matched drives are removed
     * from the copy, not from the oper model. Whatever remains in the copy after matching is
     * reported as duplicate, invalid or new.
     */
    public static List<PlcDifference> compareGsDrives(AdcPlc admin, AdcPlc oper) {
        List<PlcDifference> diffs = new ArrayList<>();

        List<AdcGsDriveModule> adminDrives = admin.getEdrives();
        List<AdcGsDriveModule> operDrives = new ArrayList<>(oper.getEdrives());
        if (adminDrives != null && adminDrives.size() > 0) {
            for (AdcGsDriveModule adminDrive : adminDrives) {
                int adminModuleId = adminDrive.getModuleId();
                int nodeNumber = adminDrive.getNodeNumber();
                boolean found = false;
                Iterator<AdcGsDriveModule> iter = operDrives.iterator();
                while (iter.hasNext() && !found) {
                    AdcGsDriveModule operDrive = iter.next();
                    int operNodeNumber = operDrive.getNodeNumber();
                    int operModuleId = operDrive.getModuleId();
                    // Only the first oper drive with this node number is examined. If it has
                    // duplicates or module id 0, the admin drive still counts as found, so no
                    // MISSING_GSDRIVE is reported. That oper drive stays in the copy and is
                    // reported below as DUPLICATE_GSDRIVE or INVALID_GSDRIVE.
                    if (operNodeNumber == nodeNumber) {
                        if (!operDrive.hasDuplicates() && operModuleId != 0) {
                            if (operModuleId != adminModuleId) {
                                Object[] values = {adminModuleId, operModuleId};
                                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.DIFFERENT_GSDRIVE, nodeNumber, values));
                            }
                            iter.remove();
                        }
                        found = true;
                    }
                }
                if (!found) {
                    Object[] values = {adminModuleId, null};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.MISSING_GSDRIVE, nodeNumber, values));
                }
            }
        }

        for (AdcGsDriveModule operDrive : operDrives) {
            int nodeNumber = operDrive.getNodeNumber();
            int operModuleId = operDrive.getModuleId();
            if (operDrive.hasDuplicates()) {
                Object[] values = {null, null};
                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.DUPLICATE_GSDRIVE, nodeNumber, values));
            } else if (operModuleId == 0) {
                // For an invalid drive, the oper value carries the drive's error message instead
                // of a module id.
                Object[] values = {null, operDrive.getErrorMessage()};
                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.INVALID_GSDRIVE, nodeNumber, values));
            } else {
                Object[] values = {null, operModuleId};
                diffs.add(new PlcDifference(PlcDifference.DifferenceKind.NEW_GSDRIVE, nodeNumber, values));
            }
        }
        return diffs;
    }

    /**
     * Returns no differences when the oper PLC has no PX system, whatever admin holds; otherwise
     * the admin system must be non-null. The iterators are walked as a merge holding at most one
     * pending group per side, which pairs groups correctly only if both yield ascending group
     * numbers. Example: admin 1, 3 and oper 1, 2 give a match check on 1, then NEW_PX_GROUP 2
     * (since 3 > 2), then MISSING_PX_GROUP 3 once oper is exhausted.
     */
    public static List<PlcDifference> comparePxSystems(AdcPlc admin, AdcPlc oper) {
        List<PlcDifference> diffs = new ArrayList<>();
        PxSystem operSystem = oper.getPxSystem();
        if (operSystem != null) {
            PxSystem adminSystem = admin.getPxSystem();
            Iterator<AdcBaseGroup> adminIter = adminSystem.iterator();
            Iterator<AdcBaseGroup> operIter = operSystem.iterator();
            AdcBaseGroup adminGroup = null;
            AdcBaseGroup operGroup = null;
            while (adminGroup != null || adminIter.hasNext() || operGroup != null || operIter.hasNext()) {
                if (adminGroup == null && adminIter.hasNext()) {
                    adminGroup = adminIter.next();
                }
                if (operGroup == null && operIter.hasNext()) {
                    operGroup = operIter.next();
                }
                // Setting a side back to null consumes its group, so the next pass fetches a new
                // group only for that side; the other group waits for the next comparison. Values
                // hold the group objects themselves, not ids.
                if (operGroup != null && (adminGroup == null || adminGroup.getGroupNumber() > operGroup.getGroupNumber())) {
                    Object[] values = {null, operGroup};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.NEW_PX_GROUP, new int[]{operGroup.getGroupNumber()}, values));
                    operGroup = null;
                } else if (adminGroup != null && (operGroup == null || adminGroup.getGroupNumber() < operGroup.getGroupNumber())) {
                    Object[] values = {adminGroup, null};
                    diffs.add(new PlcDifference(PlcDifference.DifferenceKind.MISSING_PX_GROUP, new int[]{adminGroup.getGroupNumber()}, values));
                    adminGroup = null;
                } else if (adminGroup != null && operGroup != null && adminGroup.getGroupNumber() == operGroup.getGroupNumber()) {
                    if (!adminGroup.matches(operGroup)) {
                        Object[] values = {adminGroup, operGroup};
                        diffs.add(new PlcDifference(PlcDifference.DifferenceKind.DIFFERENT_PX_GROUP, new int[]{adminGroup.getGroupNumber()}, values));
                    }
                    adminGroup = null;
                    operGroup = null;
                }
            }
        }
        return diffs;
    }

    /**
     * parts are read as group, chassis, slot. An id for which AdcModuleDefine gives no model class
     * is never compatible, and with fewer than three parts any id with a model class passes.
     * Otherwise the slot decides: a negative slot needs a PowerSupply model; a positive slot
     * accepts anything but a link module; slot 0 needs an expansion module on a chassis above 1,
     * else a remote hub for a positive group or a CPU for group 0 or lower. Example: (id, 0, 1, 0)
     * needs AdcCpuModule, and (id, 3, 2, 0) needs AdcExpansionModule.
     */
    private static boolean isModuleCompatible(int moduleId, int... parts) {
        Class<?> modelClass = AdcModuleDefine.getModelClass(moduleId);
        return modelClass != null &&
                (parts.length < 3 || (parts[2] < 0 ? PowerSupply.class.isAssignableFrom(modelClass) :
                        parts[2] > 0 ? !AdcLinkModule.class.isAssignableFrom(modelClass) :
                                parts[1] > 1 ? AdcExpansionModule.class.isAssignableFrom(modelClass) :
                                        parts[0] > 0 ? AdcRemoteHubModule.class.isAssignableFrom(modelClass) :
                                                AdcCpuModule.class.isAssignableFrom(modelClass)));
    }

}
