/*
 * Reconciles the workspace PLC model with the model read from the CPU by changing the workspace
 * until it matches the CPU, asking the user about each change. The comparator returns a list of
 * MergeDifference entries, and doMerge walks that list, switching on each type. Every change is
 * registered as an undoable edit inside one UndoManager transaction that merge opens. The helpers
 * share the differences list and mark related entries as handled, so later iterations skip them.
 * The yes-to-all/no-to-all flags, completionPending and skippedCount carry state across prompts.
 * The transaction is committed only if at least one change was confirmed and the project still
 * checks out; otherwise it is rolled back.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.undoedits.AddAmcEdit;
import com.renlalio.apps.pac.undoedits.AddBaseChassisEdit;
import com.renlalio.apps.pac.undoedits.AddGsDriveEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.DeleteGsDriveUndoEdit;
import com.renlalio.apps.pac.undoedits.DeleteModuleEdit;
import com.renlalio.apps.pac.undoedits.DeleteModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.PlcDirtyEdit;
import com.renlalio.apps.pac.undoedits.RemoveAmcEdit;
import com.renlalio.apps.pac.undoedits.RemoveBaseGroupEdit;
import com.renlalio.apps.pac.undoedits.RemoveChassisEdit;
import com.renlalio.apps.pac.undoedits.RemoveRemoteBaseGroupEdit;
import com.renlalio.apps.pac.undoedits.ReplaceChassisEdit;
import com.renlalio.apps.pac.undoedits.ReplaceModuleEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.events.MergeEvent;
import com.renlalio.apps.pac.view.events.PlcEvent;
import com.renlalio.apps.pac.view.events.PowerSupplyEvent;
import com.renlalio.apps.pac.view.events.PxGroupEvent;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.p1.MiniBrickCpuModule;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.discovery.SystemDiscovery;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import unnamed.ConversionSupport;
import unnamed.MergeDifference;
import unnamed.MergeDifference.DifferenceType;
import unnamed.TagManager2;
import unnamed.TagDictionary;
import unnamed.ResourceLoader;

/**
 * Merges the CPU configuration with the workspace configuration
 */
public class ConfigMerger {
    /** Dialog box parent */
    private Window owner;
    
    /** Current structure (workspace) */
    private AdcPlc workspacePlc;
    
    /** Actual structure (CPU) */
    private AdcPlc cpuPlc;
    
    /** Compares the workspace and CPU configurations */
    private SystemDiscovery merger;
    
    /** Current project */
    private AdcProject project;
    
    /** List of differences between workspace and CPU */
    private List<MergeDifference> differences;
    
    /** "Yes to all" flag if Merge Configuration conflict */
    private boolean yesToAll = false;
    
    /** "No to all" flag if Merge Configuration conflict */
    private boolean noToAll = false;
    
    /** Set once the completion notification has been registered */
    private boolean completionPending = false;
    
    /** Number of skipped differences */
    private int skippedCount = 0;

    /**
     * Builds this object
     *
     * @param owner dialog parent
     * @param workspacePlc workspace configuration
     * @param cpuPlc CPU configuration
     * @param merger compares the workspace and CPU configurations
     */
    public ConfigMerger(Window owner, AdcPlc workspacePlc, AdcPlc cpuPlc, SystemDiscovery merger) {
        super();
        this.owner = owner;
        this.workspacePlc = workspacePlc;
        // Drop the second slot of a MiniBrick CPU chassis
        AdcBaseChassis chassis = cpuPlc.getBaseChassis(0, 1);
        List<AdcSlot> slots;
        // The chassis must exist, must have a slot list with at least two entries, and must have a
        // MiniBrickCpuModule in slot 0. Removing index 1 shifts the later slots down by one, and
        // setNumSlots keeps the count equal to the list length: three slots become two. This
        // changes the passed-in cpuPlc before any comparison, so merger.compare sees the trimmed
        // chassis.
        if (chassis != null && (slots = chassis.getSlots()) != null && slots.size() > 1 &&
                slots.get(0).getOperModule() instanceof MiniBrickCpuModule) {
            slots.remove(1);
            chassis.setNumSlots(slots.size());
        }
        this.cpuPlc = cpuPlc;
        this.merger = merger;
        // The project is captured once; it is later given to AppContext.checkProject before
        // changes are kept, and to every ConversionSupport call.
        project = ProjectManager.getCurrentProject();
    }

    /**
     * Employs the differences tracker to merge the workspace and CPU configurations
     * (by modifying workspace to make it like the CPU), with a chance for user to
     * confirm, or abort process
     * 
     * @return the workspace configuration, or null if the merge was reverted
     */
    public AdcPlc merge() {
        TagManager2 projectNotifier = TagManager2.getInstance();
        // A one-element array holds the result because a lambda may only capture effectively final
        // locals; it stays null unless the main action assigns it.
        AdcPlc[] mergedPlc = {null};
        // The lock and unlock lambdas bracket the main action, so other project actions stay held
        // off while the merge dialogs are on screen.
        EditManager.beginGroupWithCommit("Merge Configuration", null,
                // Notify app to lock other actions
                () -> projectNotifier.lock(true),
                // Notify app to remove lock
                () -> projectNotifier.unlock(),
                // Main action
                () -> {
                mergedPlc[0] = doMerge();
            }
        );
        // Null here means doMerge rolled back its edits, or the main action never stored a result.
        return mergedPlc[0];
    }
    
    /**
     * Detects differences between workspace and CPU and prompts user to correct them,
     * displays confirmation dialogs and reports of invalid differences, if necessary
     * 
     * This method is run inside performTransaction, so it must register an undoable edit for
     * every change that it makes and the edits must be replayable.
     * 
     * @return the workspace configuration, or null if the changes were reverted
     */
    private AdcPlc doMerge() {
        // Do the comparison
        differences = merger.compare(workspacePlc, cpuPlc);
        // With no differences, the transaction opened by merge is rolled back, and the unchanged
        // workspace (not null) is returned.
        if (differences.isEmpty()) {
            EditManager.cancelGroup();  // nothing to merge
            return workspacePlc;
        }

        // Check for invalid differences
        reportInvalidDifferences(differences);
        
        // Registered before any edit of the transaction, with the runnable in the second callback
        // position. Unlike the completion callback added near the end, it repeats the mismatch
        // warning, the resource reset and the IO_CONFIG view refresh.
        EditManager.recordActions(null, () -> {
            // Warn about a possible configuration mismatch
            checkMismatchWarning();
            resetResourceUsage();
            
            // Trigger workspace view update
            ViewDispatcher.dispatch(new PlcEvent(workspacePlc, PlcEvent.Action.IO_CONFIG));
        });

        // Correct the differences
        for (MergeDifference difference : differences) {
            // Helpers such as addChassis, markMatchingModules and reportErrorAndSkip set handled
            // flags on entries that come later in this same list while the loop runs. Only the
            // flags change, never the list, so those entries are skipped when reached.
            if (difference.isHandled()) {
                continue;  // already handled
            }
            DifferenceType type = difference.getType();
            int groupNum = difference.getGroupNumber();
            int chassisNum = difference.getChassisNumber();
            int slotNum = difference.getSlotNumber();
            int driveNum = difference.getDriveNumber();
            // The workspace-side value goes into phys and the CPU-side value into config. For
            // chassis, power supply, module and drive cases both are model IDs (cast to Integer);
            // for PX cases they are PxGroup objects.
            Object phys = difference.getConfiguredValue();
            Object config = difference.getCpuValue();
            switch (type) {
            case NEW_BASEGROUP: { // on CPU, but not configured
                // The model is that of the CPU's module in chassis 1, slot 0 of the new group,
                // which the workspace CPU must support.
                AdcModuleDefine.ModelDef moduleDef = AdcModuleDefine.getModelDef(
                        cpuPlc.getOperModuleId(groupNum, 1, 0));
                // Short-circuit: an unsupported model shows no dialog. Otherwise tryWithConfirm
                // adds the group first and asks afterwards, rolling it back on "no". The zeros
                // fill the chassis, slot and model arguments of the message.
                if (!workspacePlc.getCpuModule().supportsModel(moduleDef) ||
                        !tryWithConfirm(() -> addRemoteBaseGroup(groupNum),
                        "CFG_BASEGROUP_MISSING", groupNum, 0, 0, 0)) {
                    // Not supported or user did "no": mark all this group's difference(s) as processed
                    for (MergeDifference diff : differences) {
                        if (diff.getGroupNumber() == groupNum) {
                            diff.setHandled(true);
                        }
                    }
                    break;
                }
                break;
            }
            case MISSING_BASEGROUP: { // configured, but not on CPU
                // The group may already be gone, removed by removeUnsupportedGroups or by the
                // unsupported branch of DIFFERENT_CHASSIS, so the dialog is shown only while the
                // workspace still has it.
                if (workspacePlc.getBaseGroup(groupNum) != null && confirm(
                        ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                                "PHY_BASEGROUP_MISSING", groupNum))) {
                    removeBaseGroup(groupNum);
                }
                break;
            }
            case DUPLICATE_BASEGROUP: { // duplicate
                // Only reported; nothing changes and skippedCount is not raised.
                showMessage("RG_DUPS_TITLE", "RG_DUPLICATES", groupNum);
                break;
            }
            case NEW_CHASSIS: { // on CPU, but not configured
                // The CPU chassis model ID. The module checked is slot 0 of the preceding chassis
                // (chassisNum - 1) in the workspace group.
                int configChassis = (Integer) config;
                AdcBaseGroup remoteBase = workspacePlc.getBaseGroup(groupNum);
                AdcModule link = remoteBase.getAdminModule(chassisNum - 1, 0);
                // Expansion needs that module to be an AdcLinkModule that supports the new chassis
                // model. For example, a refused chassis 3 marks the differences of chassis 3, 4
                // and any later chassis of the group as handled.
                if (!(link instanceof AdcLinkModule linkModule &&
                        linkModule.supportsExpansion(AdcModuleDefine.getModelDef(configChassis))) ||
                        !tryWithConfirm(() -> addChassis(groupNum, chassisNum, configChassis),
                        "CFG_CHASSIS_MISSING", groupNum, chassisNum, 0, configChassis)) {
                    // No link or expansion not supported on link or user did "no":
                    // mark the differences of this and the following chassis as processed
                    for (MergeDifference diff : differences) {
                        if (diff.getGroupNumber() == groupNum && diff.getChassisNumber() >= chassisNum) {
                            diff.setHandled(true);
                        }
                    }
                    break;
                }
                break;
            }
            case MISSING_CHASSIS: { // configured, but not on CPU
                // Confirmation removes this chassis and every later one through removeChassisFrom,
                // and the whole group when it is chassis 1.
                if (workspacePlc.getBaseChassis(groupNum, chassisNum) != null && confirm(
                        ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                                "PHY_CHASSIS_MISSING", groupNum, chassisNum,
                                AdcModuleDefine.getPartNumber((Integer) phys)))) {
                    removeChassisFrom(groupNum, chassisNum);
                }
                break;
            }
            case DIFFERENT_CHASSIS: { // configured as one (or none), but physical as another
                AdcBaseGroup remoteBase = workspacePlc.getBaseGroup(groupNum);
                int configId = (Integer) config;
                // The model checked is the CPU's module in slot 0 of this chassis. It must be
                // acceptable to the link before it, or to the CPU.
                AdcModuleDefine.ModelDef moduleDef = AdcModuleDefine.getModelDef(
                        cpuPlc.getOperModuleId(groupNum, chassisNum, 0));
                AdcCpuModule cpu = workspacePlc.getCpuModule();
                AdcModule link;
                // For chassis 2 and up, the preceding workspace chassis must hold a link in slot 0
                // that supports the model. Chassis 1 of a remote group (groupNum > 0) needs
                // workspace CPU support. Chassis 1 of group 0 is always accepted.
                if ((chassisNum > 1 ? ((link = remoteBase.getAdminModule(chassisNum - 1, 0)) != null &&
                        link instanceof AdcLinkModule linkModule && linkModule.supportsExpansion(moduleDef)) :
                        groupNum > 0 ? cpu.supportsModel(moduleDef) : true)) {
                    // With no workspace group at all, the user is offered the whole remote group
                    // instead, and this difference ends there.
                    if (remoteBase == null) {
                        if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                                "CFG_BASEGROUP_MISSING", groupNum))) {
                            addRemoteBaseGroup(groupNum);
                        }
                        break;
                    }
                    if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                            "CHASSIS_MISMATCH", groupNum, chassisNum,
                            AdcModuleDefine.getPartNumber((Integer) phys),
                            AdcModuleDefine.getPartNumber((Integer) config)))) {
                        // Configured chassis supports physical model?
                        AdcBaseChassis chassis = remoteBase.getBaseChassis(chassisNum);
                        // If the configured chassis accepts the model, trimSlots swaps in the CPU
                        // chassis and keeps the shared slots' modules. Otherwise the chassis and
                        // its modules are removed and a new one is built from configId.
                        if (chassis.acceptsModel(moduleDef)) {
                            trimSlots(groupNum, chassisNum);
                        } else {
                            // Remove chassis and modules and then add the new one
                            removeChassis(groupNum, chassisNum);
                            addChassis(groupNum, chassisNum, configId);
                        }
                    }
                    break;
                } else {
                    // Reporting with only the group number marks every difference of the group as
                    // handled. A group present in the workspace is then removed without a
                    // confirmation dialog.
                    reportErrorAndSkip("INVALID_RMT_MODULE_FOR_CPU", groupNum);
                    if (remoteBase != null) {
                        removeBaseGroup(groupNum);
                    }
                }
                break;
            }
            case NEW_POWER_SUPPLY:
            case DIFFERENT_POWER_SUPPLY: {
                int configId = (Integer) config;
                AdcBaseGroup base = workspacePlc.getBaseGroup(groupNum);
                AdcBaseChassis chassis = base.getBaseChassis(chassisNum);
                PowerSupply configPsu = chassis.getPowerSupply();
                String physNumber = AdcModuleDefine.getPartNumber(configId);
                // Here "same" means the chassis accepts the CPU's supply model; when it does not,
                // the difference is skipped without a dialog.
                boolean same = chassis.acceptsModel(AdcModuleDefine.getModelDef(configId));
                // The message key and its parameters depend on whether the workspace chassis
                // already has a supply; the four-parameter form adds the configured part number
                // before the CPU one.
                String message = configPsu == null ? "CFG_PS_NOT_CONFIG" : "PS_MISMATCH";
                Object[] parms = configPsu == null ? new Object[] {groupNum, chassisNum, physNumber}:
                        new Object[] {groupNum, chassisNum, configPsu.getPartNumber(), physNumber};
                if (same && confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator", message, parms))) {
                    PowerSupply newPsu = (PowerSupply) AdcModuleDefine.createModelObject(configId);
                    // Arrays.asList accepts a null first element, so a chassis with no configured
                    // supply becomes an add.
                    replacePowerSupply(base, chassis, Arrays.asList(configPsu, newPsu));
                } else {
                    skippedCount++;
                }
                break;
            }
            case MISSING_POWER_SUPPLY: {
                AdcBaseGroup base = workspacePlc.getBaseGroup(groupNum);
                AdcBaseChassis chassis = base.getBaseChassis(chassisNum);
                PowerSupply configPsu = chassis.getPowerSupply();
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "PHYS_PS_NOT_CONFIG", groupNum, chassisNum, configPsu.getPartNumber()))) {
                    // A null new supply makes the edit's redo clear the chassis supply and post a
                    // DELETED event.
                    replacePowerSupply(base, chassis, Arrays.asList(configPsu, null));
                } else {
                    skippedCount++;
                }
                break;
            }
            case INVALID_POWER_SUPPLY:
                // Reported and counted as skipped; the workspace is left unchanged.
                showMessage("ERROR", "INVALID_PS", groupNum, chassisNum, slotNum);
                skippedCount++;
                break;
            case NEW_MODULE: { // on CPU, but not configured
                int configModuleId = (Integer) config;
                AdcBaseGroup group = workspacePlc.getBaseGroup(groupNum);
                AdcBaseChassis baseChassis = group.getBaseChassis(chassisNum);
                boolean supported = baseChassis.acceptsModel(AdcModuleDefine.getModelDef(configModuleId));
                // An unsupported model shows no dialog. Otherwise the module is added first and
                // the question is asked with it in place. On either refusal, the later slots are
                // re-evaluated because the CPU's modules may sit one slot off from the workspace.
                if (!supported || !tryWithConfirm(() -> addModule(group, baseChassis, slotNum,
                        (AdcModule) AdcModuleDefine.createModelObject(configModuleId)),
                        "SLOT_NOT_CONFIG", groupNum, chassisNum, slotNum, configModuleId)) {
                    markMatchingModules(groupNum, chassisNum, slotNum);
                    skippedCount++;
                    break;
                }
                break;
            }
            case MISSING_MODULE: { // configured, but not on CPU
                // The module may already be gone through an earlier edit, so a null module counts
                // as skipped.
                AdcModule slotModule = workspacePlc.getAdminModule(groupNum, chassisNum, slotNum);
                if (slotModule != null && confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "PHYS_SLOT_NOT_CONFIG", groupNum, chassisNum, slotNum, slotModule.getPartNumber()))) {
                    removeModule(groupNum, chassisNum, slotNum);
                    // Modules to the right of this one may have moved on the CPU
                    markMatchingModules(groupNum, chassisNum, slotNum);
                } else {
                    skippedCount++;
                }
                break;
            }
            case DIFFERENT_MODULE: { // different module model in slot on CPU
                int configId = (Integer) config;
                AdcBaseChassis baseChassis = workspacePlc.getBaseChassis(groupNum, chassisNum);
                // The replacement is created before the dialog, so its class can choose the
                // CPU_MISMATCH or SLOT_MISMATCH message.
                if (baseChassis.acceptsModel(AdcModuleDefine.getModelDef(configId))) {
                    AdcModule module = (AdcModule) AdcModuleDefine.createModelObject(configId);
                    // Replace
                    if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                            module instanceof AdcCpuModule ? "CPU_MISMATCH" : "SLOT_MISMATCH",
                            groupNum, chassisNum, slotNum,
                            AdcModuleDefine.getPartNumber((Integer) phys),
                            AdcModuleDefine.getPartNumber(configId)))) {
                        // The slot 0 module of the chassis converts the slot index into the slot
                        // position given to replaceModule. The break skips the skippedCount
                        // increase below, which is reached only on refusal or an unaccepted model.
                        replaceModule(groupNum, chassisNum, slotNum, module,
                                baseChassis.getAdminModule(0).getSlotPosition(slotNum));
                        break;
                    }
                }
                skippedCount++;
                break;
            }
            case INVALID_MODULE:
                // The message shows the CPU slot number, which can differ from the workspace slot.
                // Slot 0 entries were already marked handled by reportInvalidDifferences, so they
                // do not reach this branch.
                showMessage("ERROR", "INVALID_MODULE", groupNum, chassisNum, difference.getCpuSlotNumber());
                markMatchingModules(groupNum, chassisNum, slotNum);
                skippedCount++;
                break;
            // Drive cases never change skippedCount. Confirming adds a drive of the CPU model at
            // the difference's drive number.
            case NEW_GSDRIVE: // on CPU, but not configured
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "CFG_GSDRIVE_MISSING", driveNum, AdcModuleDefine.getPartNumber((Integer) config)))) {
                    addGsDrive(driveNum, (Integer) config);
                }
                break;
            case MISSING_GSDRIVE: // configured, but not on CPU
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "PHY_GSDRIVE_MISSING", driveNum, AdcModuleDefine.getPartNumber((Integer) phys)))) {
                    removeGsDrive(driveNum);
                }
                break;
            case DIFFERENT_GSDRIVE: // different drive model on CPU
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "GSDRIVE_MISMATCH", driveNum, AdcModuleDefine.getPartNumber((Integer) phys),
                        AdcModuleDefine.getPartNumber((Integer) config)))) {
                    // The mismatch is corrected by adding the CPU's drive model at the same drive
                    // number through addGsDrive.
                    addGsDrive(driveNum, (Integer) config);
                }
                break;
            case INVALID_GSDRIVE:
                // Reported with the drive number and the CPU value; nothing changes.
                showMessage("ERROR", "INVALID_GSDRIVE", difference.getDriveNumber(), difference.getCpuValue());
                break;
            case DUPLICATE_GSDRIVE: // duplicate
                showMessage("GSDRIVE_DUPS_TITLE", "GSDRIVE_DUPLICATES", difference.getDriveNumber());
                break;
            // PX cases carry whole PxGroup objects: config for the CPU group and phys for the
            // configured one.
            case NEW_PX_GROUP: // on CPU, but not configured
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "CFG_PX_GROUP_MISSING", groupNum))) {
                    addPxGroup((PxGroup) config);
                }
                break;
            case MISSING_PX_GROUP: // configured, but not on CPU
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "PHY_PX_GROUP_MISSING", groupNum))) {
                    removePxGroup((PxGroup) phys);
                }
                break;
            case DIFFERENT_PX_GROUP: // different PX group on CPU
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        "PX_GROUP_MISMATCH", groupNum))) {
                    // The CPU's group replaces the modules of the workspace group that has the
                    // same group number.
                    replacePxGroup((PxGroup) config);
                }
                break;
            case NEW_AMC: // on CPU, but not configured
                // For AMC differences, groupNum is used as the node number. The model is read from
                // chassis 1, slot 1 of that number in the CPU model.
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "CFG_AMC_MISSING", groupNum))) {
                    AdcAmcModule module = (AdcAmcModule) AdcModuleDefine.createModelObject(
                            cpuPlc.getOperModuleId(groupNum, 1, 1));
                    module.setNodeNumber(groupNum);
                    EditManager.recordEdit(new AddAmcEdit(workspacePlc, module));
                }
                break;
            case MISSING_AMC: // configured, but not on CPU
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "PHYS_AMC_MISSING", groupNum))) {
                    EditManager.recordEdit(new RemoveAmcEdit(workspacePlc, workspacePlc.getCpuModule(), groupNum));
                }
                break;
            case DIFFERENT_AMC: // different AMC model on CPU
                // The CPU model ID is read before the dialog, because the message shows it next to
                // the part number of the AMC currently configured for that node.
                int operModuleId = cpuPlc.getOperModuleId(groupNum, 1, 1);
                if (confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "AMC_MISMATCH", groupNum,
                        workspacePlc.getAmcModule(groupNum).getPartNumber(),
                        AdcModuleDefine.getPartNumber(operModuleId)))) {
                    // The correction uses the same AddAmcEdit as a new AMC, with the CPU model at
                    // the same node number.
                    AdcAmcModule module = (AdcAmcModule) AdcModuleDefine.createModelObject(operModuleId);
                    module.setNodeNumber(groupNum);
                    EditManager.recordEdit(new AddAmcEdit(workspacePlc, module));
                }
            }
        }
        // This flag becomes true only after confirm returns true at least once. Without any "yes",
        // every edit of the transaction is rolled back and null is returned, including edits made
        // without a dialog such as the unsupported-group removal.
        if (completionPending) {
            // Registered last, so it is undone first
            EditManager.recordActions(() -> {
                resetResourceUsage();
                // Notification that merge process completed after changing workspace
                ViewDispatcher.dispatch(new MergeEvent(workspacePlc, MergeEvent.Action.COMPLETED));
                // Trigger workspace view update
                ViewDispatcher.dispatch(new PlcEvent(workspacePlc, PlcEvent.Action.IO_CONFIG));
            }, null);
            // A failing project check falls through to the rollback, even after confirmed changes.
            if (ProjectManager.validateProject(project)) {
                // Keep the grouped changes
                EditManager.endGroup();
                // Warn about a possible configuration mismatch
                checkMismatchWarning();
                // The warning runs after the commit, so it sees the final skippedCount.
                return workspacePlc;
            }
        }
        // Revert the workspace to its previous state
        skippedCount = -1;
        EditManager.cancelGroup();
        return null;
    }
    
    /**
     * Resets the block resource usage of every chassis that keeps it
     */
    private void resetResourceUsage() {
        // Walks both the base groups and the PX system groups, flattens them into their chassis,
        // and resets only the chassis that keep block resource usage. tryWithConfirm calls it
        // after each tentative edit, and the callbacks call it after merge changes.
        Stream.<Collection<? extends AdcBaseGroup>>of(workspacePlc.getBaseGroups(), workspacePlc.getPxSystem())
                .flatMap(Collection::stream)
                .flatMap(baseGroup -> baseGroup.getChassis().stream())
                .filter(baseChassis -> baseChassis instanceof BlockResourceUsageKeeper)
                .forEach(baseChassis -> ((BlockResourceUsageKeeper) baseChassis).resetResourceUsage());
    }

    /**
     * Asks a user to confirm a merge difference correction
     *
     * @param question message to show
     * @return true = yes; false = no
     */
    private boolean confirm(String question) {
        // "Yes to all" is tested before "No to all"; neither flag is ever cleared, so an answer
        // holds for the rest of this merger's life without further dialogs.
        if (yesToAll) {
            return true;
        }
        if (noToAll) {
            return false;
        }
        // The busy indicator is hidden so the modal question is visible, and restored right after
        // the dialog returns.
        BusyDialog.hideBusy();
        
        // Create the buttons
        Object[] options = {ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "YES"),
                ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "YES_TO_ALL"),
                ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "NO"),
                ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "NO_TO_ALL")};

        // Display the button options
        int choice = JOptionPane.showOptionDialog(this.owner, question,
                ResourceLoader.getString("apps/uilabels/AdcPlcComparator", "MERGE_TITLE"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[2]);
        BusyDialog.showBusyNow();
        // The choice is the index of the chosen button
        switch (choice) {
        // Falls through to "Yes" after setting the flag, so the current question also counts as
        // confirmed.
        case 1: // "Yes to all"
            yesToAll = true;
            // fall through
        case 0: // "Yes"
            break;
        case 3: // "No to all"
            noToAll = true;
            return false;
        default:
            return false;
        }
        // Register the completion notification once, on the first "yes"
        if (!completionPending) {
            EditManager.recordActions(null, () -> {
                // Notify that the merge completed
                ViewDispatcher.dispatch(new MergeEvent(workspacePlc, MergeEvent.Action.COMPLETED));
            });
            completionPending = true;
        }
        return true;
    }

    /**
     * Reports invalid chassis and invalid modules in slot 0, and marks the
     * differences they affect as handled
     *
     * @param differences to examine
     */
    private void reportInvalidDifferences(List<MergeDifference> differences) {
        // Iterates a copy of the list, because reportErrorAndSkip walks the differences field in
        // its own loop to set flags.
        for (MergeDifference difference : new ArrayList<>(differences)) {
            DifferenceType type = difference.getType();
            Integer groupNum = difference.getGroupNumber();
            Integer chassisNum = difference.getChassisNumber();
            Integer slotNum = difference.getSlotNumber();
            // The arguments decide how much is skipped. Group 2, chassis 3 marks chassis 3 and
            // later of group 2; chassis 1 of group 2 marks all of group 2; chassis 1 of group 0
            // passes no arguments and marks every difference.
            if (type == DifferenceType.INVALID_CHASSIS) {
                if (chassisNum > 1) {
                    reportErrorAndSkip("INVALID_CHASSIS", groupNum, chassisNum);
                } else if (groupNum > 0) {
                    reportErrorAndSkip("INVALID_RMT_CHASSIS", groupNum);
                } else {
                    reportErrorAndSkip("INVALID_CPU_CHASSIS");
                }
            } else if (type == DifferenceType.INVALID_MODULE && slotNum == 0) {
                if (chassisNum > 1) {
                    reportErrorAndSkip("INVALID_EX_MODULE", groupNum, chassisNum);
                } else if (groupNum > 0) {
                    reportErrorAndSkip("INVALID_RMT_MODULE", groupNum);
                } else {
                    reportErrorAndSkip("INVALID_CPU_MODULE");
                }
            }
        }
    }
    
    /**
     * Shows an error and marks the differences of the given group (from the given
     * chassis on) as handled; all differences if no group is given
     * 
     * @param key property name
     * @param parms message parameters: group and chassis number
     */
    private void reportErrorAndSkip(String key, Integer... parms) {
        // The cast passes the Integer array's elements as separate message arguments rather than
        // one array argument.
        showMessage("ERROR", key, (Object[]) parms);
        for (MergeDifference diff : differences) {
            // An empty argument list marks every difference. Otherwise the group must match (the
            // Integer is unboxed for ==), and with a second argument the chassis must be that
            // number or higher.
            if (parms.length == 0 ||
                diff.getGroupNumber() == parms[0] &&
                (parms.length < 2 || diff.getChassisNumber() >= parms[1])) {
                diff.setHandled(true);
            }
        }
    }

    /**
     * Shows a merge configuration message
     * 
     * @param titleKey message title resource name
     * @param messageKey resource name
     * @param args message arguments
     */
    private void showMessage(String titleKey, String messageKey, Object... args) {
        // Uses the error icon for every message, including the duplicate notices, and keeps the
        // busy indicator hidden while the dialog is open.
        BusyDialog.hideBusy();
        JOptionPane.showMessageDialog(this.owner, ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                messageKey, args), ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                        titleKey), JOptionPane.ERROR_MESSAGE);
        BusyDialog.showBusyNow();
    }
    
//==================== Core Method Support ========================

    /**
     * Warns that workspace and CPU may not match if differences were skipped and
     * the local chassis has no fixed slots
     */
    private void checkMismatchWarning() {
        // Warns only when some difference was skipped and local chassis 1 has no fixed slots. The
        // count is reset so the warning is not repeated until more skips occur. The text is a
        // literal, not loaded through ResourceLoader.
        if (skippedCount != 0 && !workspacePlc.getLocalBaseGroup().getBaseChassis(1).hasFixedSlots()) {
            skippedCount = 0;
            JOptionPane.showMessageDialog(owner,
                    "<html><b>Configuration Mismatch</b><br><br>" +
                            "Configuration between workspace and CPU may not match.<br>" +
                            "Please verify and correct the modules before programming or transferring<br>" +
                            "the project to CPU.</html>", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Marks the differences of later slots in this chassis whose modules now match as "handled"
     * after a module was added, removed or skipped
     * 
     * @param groupNum remote group or 0 for CPU
     * @param chassisNum chassis
     * @param slotNum slot of the module
     */
    private void markMatchingModules(int groupNum, int chassisNum, int slotNum) {
        // Fixed-slot chassis are left alone, since their modules cannot shift between slots.
        AdcBaseChassis baseChassis = workspacePlc.getBaseGroup(groupNum).getBaseChassis(chassisNum);
        if (baseChassis.hasFixedSlots()) {
            return;
        }
        // Only differences beyond the smaller of the workspace slot count minus one and the CPU
        // slot count are considered. For example, 8 workspace slots and 6 CPU slots give min(7, 6)
        // = 6, so only slots 7 and up.
        int numModules = Math.min(baseChassis.getNumSlots() - 1,
                cpuPlc.getBaseGroup(groupNum).getBaseChassis(chassisNum).getNumSlots());
        for (MergeDifference diff : differences) {
            if (diff.getSlotNumber() > numModules && diff.follows(groupNum, chassisNum, slotNum)) {
                // The workspace module in the difference's slot is compared with the CPU module at
                // the difference's CPU slot number.
                int configId = baseChassis.getAdminModuleId(diff.getSlotNumber());
                int cpuId = cpuPlc.getOperModuleId(groupNum, chassisNum, diff.getCpuSlotNumber());
                // Equal IDs mean the shift made them match, so the entry is done. A NEW_MODULE
                // whose slot holds a module on both sides is retyped, so when the loop reaches it,
                // it is treated as a replacement rather than an insert.
                if (configId == cpuId) {
                    diff.setHandled(true);
                } else if (configId != 0 && cpuId != 0 &&
                        diff.getType() == DifferenceType.NEW_MODULE) {
                    // Treat as a different module
                    diff.setType(DifferenceType.DIFFERENT_MODULE);
                }
            }
        }
    }
    
    /**
     * Applies an edit and keeps it only if the user confirms it
     * 
     * @param edit action to try
     * @param messageKey message to show for confirmation
     * @param groupNum group number
     * @param chassisNum chassis number
     * @param slotNum slot number
     * @param configId module ID whose part number is shown in the confirmation message
     * @return true if user confirmed or false if the edit was reverted
     */
    private boolean tryWithConfirm(Runnable edit, String messageKey, int groupNum, int chassisNum,
            int slotNum, int configId) {
        // A nested group starts inside the merge transaction, and the edit is applied before the
        // question, so the user sees it in place. Commit keeps only this group; rollback undoes
        // only this group. The edit's own boolean result is not consulted.
        EditManager.beginGroup();
        edit.run();
        // Usage is recalculated so the workspace shown during the question reflects the tentative
        // edit.
        resetResourceUsage();
        if (ProjectManager.validateProject(project) &&
            confirm(ResourceLoader.getString("apps/uilabels/AdcPlcComparator",
                    messageKey, groupNum, chassisNum, slotNum,
                    AdcModuleDefine.getPartNumber(configId)))) {
            // Keep the grouped change
            EditManager.endGroup();
            return true;
        }
        EditManager.cancelGroup();
        return false;  // revert the edit unless confirmed
    }
    
    /**
     * Adds a remote base group to the configuration based on the CPU, returns
     * success or failure
     *
     * @param groupNum to add
     * @return true = ok; false = error
     */
    private boolean addRemoteBaseGroup(int groupNum) {
        // When UndoManager.addEdit rejects this edit, nothing else is added. Otherwise the
        // workspace group is fetched right after, so the chassis edits below attach to it.
        if (!EditManager.recordEdit(new RemoveRemoteBaseGroupEdit(workspacePlc, groupNum))) {
            return false;
        }
        AdcBaseGroup adminBase = workspacePlc.getRemoteBaseGroup(groupNum);
        // Replicate each of the CPU's chassis that's in use, marking all diffs as handled
        AdcBaseGroup operBase = this.cpuPlc.getRemoteBaseGroup(groupNum);
        AdcLinkModule link = null;
        // Walks the CPU group's chassis in order. A chassis with base ID 0 ends with false,
        // leaving the edits already added to the enclosing rollback.
        for (AdcBaseChassis operChassis : operBase.getChassis()) {
            if (operChassis.getBaseId() == 0) {
                return false;  // no chassis
            }
            AdcModule linkTest = (AdcModule) AdcModuleDefine.createModelObject(
                    operChassis.getOperModuleId(0));
            // The first chassis has no preceding link and is always copied. A later chassis is
            // checked only when the previous chassis's slot 0 module is a link; a refusal stops
            // copying, but the group is still marked handled below.
            if (link != null && !link.supportsExpansion(linkTest.getModelDef())) {
                break;
            }
            link = linkTest instanceof AdcLinkModule ? ((AdcLinkModule) linkTest) : null;
            // Add the CPU's chassis
            int chassisNum = operChassis.getBaseNumber();
            // The CPU's chassis object itself, with its CPU base number, is added to the workspace
            // group.
            if (!EditManager.recordEdit(new AddBaseChassisEdit(adminBase, chassisNum, operChassis))) {
                return false;
            }
            // Copy the chassis' modules
            int numSlots = operChassis.getNumSlots();
            // Each occupied CPU slot gets a delete edit followed by an add edit with a new model
            // object; the results of these edits are not checked.
            for (int slotNum = 0; slotNum < numSlots; slotNum++) {
                int moduleId = operChassis.getOperModuleId(slotNum);
                if (moduleId == 0) {
                    continue;
                }
                // Clear the slot first
                EditManager.recordEdit(new DeleteModuleUndoEdit(workspacePlc, adminBase, operChassis, slotNum));
                AdcModule module = (AdcModule) AdcModuleDefine.createModelObject(moduleId);
                EditManager.recordEdit(new AddModuleEdit(workspacePlc, adminBase, operChassis, slotNum, module));
            }
        }
        // Mark everything in the base group as processed
        for (MergeDifference diff : differences) {
            if (diff.getGroupNumber() == groupNum) {
                diff.setHandled(true);
            }
        }
        return true;
    }

    /**
     * Removes the group from the workspace
     *
     * @param groupNum to remove
     * @return true = ok; false = error
     */
    private boolean removeBaseGroup(int groupNum) {
        // Let the conversion support process each configured module first
        AdcBaseGroup baseGroup = workspacePlc.getBaseGroup(groupNum);
        // Every configured module is given to ConversionSupport.releaseModule with its group,
        // chassis base number and slot position before the group edit is added; the release
        // results are not checked here.
        for (AdcBaseChassis baseChassis : baseGroup.getChassis()) {
            for (AdcSlot slot : baseChassis.getSlots()) {
                AdcModule priorModule = slot.getAdminModule();
                if (priorModule != null) {
                    ConversionSupport.releaseModule(owner, priorModule, new Location(
                            groupNum, baseChassis.getBaseNumber(), slot.getPosition()), project);
                }
            }
        }
        if (EditManager.recordEdit(new RemoveBaseGroupEdit(workspacePlc, groupNum))) {
            return true;
        }
        return false;
    }

    /**
     * Adds a chassis to the configuration, based on the CPU, returns success or failure
     *
     * @param groupNum chassis is to be added to
     * @param chassisNum number of the chassis to add
     * @param moduleId chassis model ID
     * @return true = ok; false = error
     */
    private boolean addChassis(int groupNum, int chassisNum, int moduleId) {
        // Unlike addRemoteBaseGroup, a new chassis object is built from the model ID, and only the
        // modules are taken from the CPU, slot index for slot index.
        AdcBaseGroup base = workspacePlc.getBaseGroup(groupNum);
        // Add the new chassis
        AdcBaseChassis newChassis = (AdcBaseChassis) AdcModuleDefine.createModelObject(moduleId);
        if (!EditManager.recordEdit(new AddBaseChassisEdit(base, chassisNum, newChassis))) {
            return false;
        }
        // Copy all the chassis' connected modules from the CPU
        AdcBaseChassis operChassis = this.cpuPlc.getBaseChassis(groupNum, chassisNum);
        int numSlots = operChassis.getNumSlots();
        for (int slotNum = 0; slotNum < numSlots; slotNum++) {
            int operModuleId = operChassis.getOperModuleId(slotNum);
            if (operModuleId != 0) {
                AdcModule module = (AdcModule) AdcModuleDefine.createModelObject(operModuleId);
                EditManager.recordEdit(new AddModuleEdit(workspacePlc, base, newChassis, slotNum, module));
            }
        }
        // Mark everything in the chassis as processed
        for (MergeDifference diff : differences) {
            if (diff.getGroupNumber() == groupNum && diff.getChassisNumber() == chassisNum) {
                diff.setHandled(true);
            }
        }
        // Remove the following chassis if the link cannot expand to it
        checkExpansionChassis(groupNum, chassisNum);
        // Remove remote groups that the CPU does not support
        if (groupNum == 0 && chassisNum == 1) {
            removeUnsupportedGroups(workspacePlc.getCpuModule());
        }
        return true;
    }

    /**
     * Removes the chassis from the workspace
     *
     * @param groupNum chassis is in
     * @param chassisNum to remove
     * @return true = ok; false = error
     */
    private boolean removeChassis(int groupNum, int chassisNum) {
        AdcBaseGroup base = workspacePlc.getBaseGroup(groupNum);
        // Let the conversion support process each configured module first
        for (AdcSlot slot : base.getBaseChassis(chassisNum).getSlots()) {
            AdcModule priorModule = slot.getAdminModule();
            if (priorModule != null) {
                ConversionSupport.releaseModule(owner, priorModule, new Location(
                        groupNum, chassisNum, slot.getPosition()), project);
            }
        }
        if (!EditManager.recordEdit(new RemoveChassisEdit(base, chassisNum))) {
            return false;
        }
        return true;
    }

    /**
     * Removes the chassis and those after it from the configuration, and the
     * whole group if the first chassis is removed, marking the related differences
     *
     * @param groupNum from which to mass-delete
     * @param chassisNum first chassis to remove (the remote base group too if chassis 1)
     * @return true = ok; false = error
     */
    private boolean removeChassisFrom(int groupNum, int chassisNum) {
        AdcBaseGroup base = workspacePlc.getBaseGroup(groupNum);
        int numCages = base.getNumChassis();
        // Removes from the last chassis down to chassisNum, so higher numbers go first. With four
        // chassis and chassisNum 2, chassis 4, 3 and 2 are removed.
        for (int cageNum = numCages; cageNum >= chassisNum; cageNum--) {
            removeChassis(groupNum, cageNum);
        }
        // Starting at chassis 1 removes the whole group after its chassis. The marking below then
        // covers every difference of that group.
        if (chassisNum == 1) {
            removeBaseGroup(groupNum);
        }
        // Mark the differences of the removed chassis as processed
        for (MergeDifference diff : differences) {
            if (diff.getGroupNumber() == groupNum && ((chassisNum == 1) || diff.getChassisNumber() >= chassisNum)) {
                diff.setHandled(true);
            }
        }
        // Always reports success; the results of removeChassis and removeBaseGroup are not
        // checked.
        return true;
    }

    /**
     * Replaces the configured chassis with the CPU's, keeping the modules of the
     * slots both have
     *
     * @param groupNum remote group or 0 for local group
     * @param chassisNum chassis to replace
     * @return true = ok; false = error
     */
    private boolean trimSlots(int groupNum, int chassisNum) {
        AdcBaseGroup configGroup = workspacePlc.getBaseGroup(groupNum);
        AdcBaseChassis operChassis = this.cpuPlc.getBaseChassis(groupNum, chassisNum);
        AdcBaseChassis baseChassis = configGroup.getBaseChassis(chassisNum);
        // A missing configured chassis counts as zero slots, so every CPU slot is treated as
        // extra.
        List<AdcSlot> configSlots = baseChassis == null ? new ArrayList<>() : baseChassis.getSlots();
        int numConfigSlots = configSlots.size();
        int numOperSlots = operChassis.getNumSlots();
        // With 10 configured and 8 CPU slots, the modules of slots 8 and 9 are released. With 10
        // configured and 12 CPU slots, nothing is released and slots 10 and 11 are filled from the
        // CPU below.
        int numSlots = Math.min(numOperSlots, numConfigSlots);
        // Let the conversion support process the modules of slots that the CPU chassis lacks
        for (int slotIndex = numSlots; slotIndex < numConfigSlots; slotIndex++) {
            AdcSlot slot = configSlots.get(slotIndex);
            AdcModule priorModule = slot.getAdminModule();
            if (priorModule != null) {
                ConversionSupport.releaseModule(owner, priorModule, new Location(
                        groupNum, chassisNum, slot.getPosition()), project);
            }
        }
        // The CPU chassis object replaces the configured one. The release above must come first,
        // while the configured modules are still in place.
        if (!EditManager.recordEdit(new ReplaceChassisEdit(configGroup, chassisNum, operChassis))) {
            return false;
        }
        // Add the CPU's modules of the extra slots
        for (int slotNum = numSlots; slotNum < numOperSlots; slotNum++) {
            int moduleId = operChassis.getOperModuleId(slotNum);
            if (moduleId != 0) {
                addModule(configGroup, operChassis, slotNum,
                        (AdcModule) AdcModuleDefine.createModelObject(moduleId));
            }
        }
        // Mark everything in the slots as processed
        for (MergeDifference diff : differences) {
            if (diff.getGroupNumber() == groupNum && diff.getChassisNumber() == chassisNum
                    && diff.getSlotNumber() >= numSlots) {
                diff.setHandled(true);
            }
        }
        return true;
    }

    /**
     * Replaces the Power supply with a new supply model supplied by the parameters
     *
     * @param base group of the chassis
     * @param chassis to be processed
     * @param supplies old and new power supply
     * @return success or failure of operation
     */
    private boolean replacePowerSupply(AdcBaseGroup base, AdcBaseChassis chassis,
            List<PowerSupply> supplies) {
        return EditManager.recordEdit(new PlcDirtyEdit() {
            // The old and new supplies are captured when the edit is built. Either may be null: a
            // null old supply means an add, a null new one means a removal.
            private PowerSupply oldSupply = supplies.get(0);
            private PowerSupply newSupply = supplies.get(1);
            // Slot -1 places the event at the chassis rather than at any module slot.
            private Location location = new Location(base.getGroupNumber(),
                    chassis.getBaseNumber(), -1);
        
            @Override
            public void undo() {
                // The event carries whichever supply is non-null and reports ADDED when the
                // restored state has a supply, DELETED when it has none; the base edit's undo runs
                // afterwards.
                chassis.setPowerSupply(oldSupply);
                // Tell the view
                ViewDispatcher.dispatch(new PowerSupplyEvent(base, location,
                        oldSupply != null ? oldSupply : newSupply,
                        oldSupply != null ? PowerSupplyEvent.Action.ADDED : PowerSupplyEvent.Action.DELETED));
                super.undo();
            }
            
            @Override
            public void redo() {
                // Mirror of undo: ADDED when the new supply exists, otherwise DELETED with the old
                // supply as subject.
                chassis.setPowerSupply(newSupply);
                // Tell the view
                ViewDispatcher.dispatch(new PowerSupplyEvent(base, location,
                        newSupply != null ? newSupply : oldSupply,
                        newSupply != null ? PowerSupplyEvent.Action.ADDED : PowerSupplyEvent.Action.DELETED));
                super.redo();
            }
        });
    }

    /**
     * Adds a new module, or a stackable module in its group
     *
     * @param group where module is to be added
     * @param baseChassis to have module added
     * @param slotNum to be filled
     * @param operModule to be added
     * @return true for success, false for cancel
     */
    private boolean addModule(AdcBaseGroup group, AdcBaseChassis baseChassis, int slotNum, AdcModule operModule) {
        // A StackableModule is placed through ReplaceModuleEdit on the group with a fresh empty
        // map; any other module goes through AddModuleEdit on the given chassis.
        if (EditManager.recordEdit(operModule instanceof StackableModule ?
                new ReplaceModuleEdit(group, operModule, slotNum, new HashMap<>()) :
                new AddModuleEdit(workspacePlc, group, baseChassis, slotNum, operModule))) {
            // A new link may not support the chassis that follows, and a new CPU may not support
            // the configured remote groups, so both are checked after the edit succeeds.
            if (operModule instanceof AdcLinkModule) {
                checkExpansionChassis(group.getGroupNumber(), baseChassis.getBaseNumber());
            }
            if (operModule instanceof AdcCpuModule cpuModule) {
                // Remove remote groups that the new CPU does not support
                removeUnsupportedGroups(cpuModule);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes the module from the configuration
     *
     * @param groupNum module is in
     * @param chassisNum for module
     * @param slotNum of the module
     * @return success or failure of operation
     */
    private boolean removeModule(int groupNum, int chassisNum, int slotNum) {
        // The slot is read from the workspace chassis; its configured module is the one released
        // and deleted.
        AdcBaseGroup group = workspacePlc.getBaseGroup(groupNum);
        AdcBaseChassis baseChassis = group.getBaseChassis(chassisNum);
        AdcSlot slot = baseChassis.getSlot(slotNum);
        AdcModule priorModule = slot.getAdminModule();
        // Remove the module (so that the conversion support can process it)
        if (ConversionSupport.releaseModule(owner, priorModule, new Location(
                        groupNum, chassisNum, slot.getPosition()), project) &&
                EditManager.recordEdit(priorModule instanceof StackableModule ?
                new DeleteModuleEdit(group, slotNum, new HashMap<>()) :
                new DeleteModuleUndoEdit(workspacePlc, group, baseChassis, slotNum))) {
            return true;
        }
        return false;
    }

    /**
     * Replace the existing module from the configuration with the download module
     *
     * @param groupNum module is in
     * @param chassisNum for module
     * @param slotNum of the module to replace
     * @param downloadModule module read from the CPU
     * @param baseSlotNum slot position of the new module
     * @return success or failure of operation
     */
    private boolean replaceModule(int groupNum, int chassisNum, int slotNum,
               AdcModule downloadModule, int baseSlotNum) {
        // Remove the configured module (so that the conversion support can process it)
        AdcModule configModule = workspacePlc.getAdminModule(groupNum, chassisNum, slotNum);
        // The new module is given its target location, which uses the slot position and not the
        // index, before ConversionSupport sees it.
        Location to = new Location(groupNum, chassisNum, baseSlotNum);
        downloadModule.setLocation(to);
        if (ConversionSupport.replaceModule(owner, configModule, to, downloadModule, project)) {
            AdcBaseGroup group = workspacePlc.getBaseGroup(groupNum);
            AdcBaseChassis baseChassis = group.getBaseChassis(chassisNum);
            // The delete edit holds the custom name instructions that are passed to the add edit
            DeleteModuleUndoEdit deleteEdit;
            // Java evaluates the List.of arguments left to right, so deleteEdit is assigned before
            // its custom name instructions are read for the add edit. A StackableModule needs only
            // one ReplaceModuleEdit that names the replaced module.
            List<PlcDirtyEdit> edits = downloadModule instanceof StackableModule ? List.of(
                    new ReplaceModuleEdit(group, downloadModule, slotNum, configModule,
                                new HashMap<>())) :
                    List.of(
                            deleteEdit = new DeleteModuleUndoEdit(workspacePlc, group, baseChassis,
                                    slotNum, false),
                            new AddModuleEdit(workspacePlc, group, baseChassis, slotNum,
                                    downloadModule, configModule, false,
                                    deleteEdit.getCustomNameInstructions()));
            // allMatch stops at the first edit that UndoManager rejects, so a rejected delete
            // means the add is never attempted, and false is returned.
            if (edits.stream().allMatch(edit -> EditManager.recordEdit(edit))) {
                if (downloadModule instanceof AdcLinkModule) {
                    checkExpansionChassis(groupNum, chassisNum);
                }
                if (downloadModule instanceof AdcCpuModule cpuModule) {
                    // When a project link exists, the new CPU's revision is chosen by the project
                    // link's SRAM size index.
                    AdcProjectLink projectLink = PlcSessionManager.getActiveCommLink();
                    if (projectLink != null) {
                        cpuModule.setRevision(cpuModule.getRevisionByIndex(
                                projectLink.getSramSizeIndex()));
                    }
                    // Remove remote groups that the new CPU does not support
                    removeUnsupportedGroups(cpuModule);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the following chassis if the link module of this chassis cannot expand to it
     *
     * @param groupNum module is in
     * @param chassisNum for module
     */
    private void checkExpansionChassis(int groupNum, int chassisNum) {
        AdcBaseGroup base = workspacePlc.getBaseGroup(groupNum);
        // Only the slot 0 module of this chassis and of the next one matter.
        AdcBaseChassis chassis = base.getBaseChassis(chassisNum);
        int chassisNumPlus = chassisNum + 1;
        AdcBaseChassis nextChassis = base.getBaseChassis(chassisNumPlus);
        if (nextChassis != null) {
            AdcModule module = chassis.getAdminModule(0);
            // Is there an expansion chassis out of place following this new link module?
            if (module instanceof AdcLinkModule link
                    && !link.supportsExpansion(nextChassis.getAdminModule(0).getModelDef())) {
                removeChassisFrom(groupNum, chassisNumPlus);
            }
        }
    }

    /**
     * Removes the remote groups that the CPU does not support and marks all
     * differences of groups whose CPU-side module the CPU does not support as handled
     *
     * @param cpuModule in operating system
     */
    private void removeUnsupportedGroups(AdcCpuModule cpuModule) {
        // Remove configured remote groups that the CPU does not support
        for (int groupNum : workspacePlc.getRemoteBaseGroupNumbers()) {
            // Each configured remote group is judged by its chassis 1, slot 0 module; an
            // unsupported one is removed with its modules released.
            if (!cpuModule.supportsModel(
                    workspacePlc.getAdminModule(groupNum, 1, 0).getModelDef())) {
                removeBaseGroup(groupNum);
            }
        }
        // Collect the groups whose first module on the CPU is not supported
        Set<Integer> amcGroupNums = new HashSet<>();
        for (MergeDifference diff : differences) {
            DifferenceType diffType = diff.getType();
            int groupNum = diff.getGroupNumber();
            int moduleId = 0;
            // The CPU-side module at chassis 1, slot 0 of a remote group comes from NEW_MODULE and
            // DIFFERENT_MODULE entries; a NEW_BASEGROUP entry reads it from the CPU model. An ID
            // of 0 is never tested.
            if ((diffType == DifferenceType.NEW_MODULE ||
                    diffType == DifferenceType.DIFFERENT_MODULE) &&
                    groupNum > 0 && diff.getChassisNumber() == 1 && diff.getSlotNumber() == 0) {
                moduleId = (Integer) diff.getCpuValue();
            } else if (diffType == DifferenceType.NEW_BASEGROUP) {
                moduleId = cpuPlc.getBaseGroup(groupNum).getOperModuleId(1, 0);
            }
            if (moduleId != 0 && !cpuModule.supportsModel(AdcModuleDefine.getModelDef(moduleId))) {
                amcGroupNums.add(groupNum);
            }
        }
        // Mark all differences involving those groups as handled
        for (MergeDifference diff : differences) {
            // Every difference of a collected group is marked handled, so the main loop does not
            // offer parts of a group that the CPU cannot run.
            if (amcGroupNums.contains(diff.getGroupNumber())) {
                diff.setHandled(true);
            }
        }
    }

    /**
     * Adds a gsdrive to the configuration, based on the CPU
     *
     * @param driveNum to use
     * @param moduleId drive model ID
     * @return true = ok; false = error
     */
    private boolean addGsDrive(int driveNum, int moduleId) {
        AdcCpuModule cpu = workspacePlc.getCpuModule();
        // A null model object ends with false before any edit; otherwise the drive number also
        // becomes its node number.
        AdcGsDriveModule gsDrive = (AdcGsDriveModule) AdcModuleDefine.createModelObject(moduleId);
        if (gsDrive != null) {
            gsDrive.setNodeNumber(driveNum);
            if (EditManager.recordEdit(new AddGsDriveEdit(workspacePlc, cpu, driveNum, gsDrive))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the gsDrive from the workspace
     *
     * @param driveNum to remove
     * @return true = ok; false = error
     */
    private boolean removeGsDrive(int driveNum) {
        // The drive is removed by number from the workspace CPU module, with no conversion
        // release.
        return EditManager.recordEdit(new DeleteGsDriveUndoEdit(workspacePlc, workspacePlc.getCpuModule(), driveNum));
    }
    
    /**
     * Add a px group to the workspace
     * 
     * @param configGroup to add
     */
    private void addPxGroup(PxGroup configGroup) {
        EditManager.recordEdit(new PlcDirtyEdit() {
            // The tags are created once, in the initializer below, when the edit is built. Every
            // redo reuses the same tag objects.
            private TagDictionary tagnameDictionary = project.getTagnameDictionary();
            List<AdcTag> tags = new ArrayList<>();
            
            {
                // Create the tags of the new PX system group
                int groupNum = configGroup.getGroupNumber();
                PxChassis rack = (PxChassis) configGroup.getChassis(0);
                // Generated tag names are used when AppPreferences reports non-default tag names.
                // Modules of chassis 0 are numbered 0, 1, 2 in iteration order for createTags.
                boolean useGeneratedTagnames = !AppSettings.isDefaultTagnames();
                int moduleNumber = 0;
                for (AdcModule module : rack.getModules()) {
                    this.tags.addAll(
                            rack.createTags(groupNum, moduleNumber++, module, useGeneratedTagnames, tagnameDictionary));
                }
            }

            @Override
            public void undo() {
                // Remove its tagnames
                for (int index = tags.size() - 1; index >= 0; --index) {
                    AdcTag tag = tags.get(index);
                    tagnameDictionary.removeTag(tag);
                    tag.getTagSystemId().clear();
                }
                workspacePlc.getPxSystem().remove(configGroup);
                // Trigger view update
                ViewDispatcher.dispatch(new PxGroupEvent(configGroup, PxGroupEvent.Action.DELETED));
                super.undo();
            }
            
            @Override
            public void redo() {
                // The group is added before its tags, and each tag gets setId() called before it
                // enters the dictionary.
                workspacePlc.getPxSystem().add(configGroup);
                // Add in the tags as well
                int size = tags.size();
                for (int index = 0; index < size; ++index) {
                    AdcTag tag = tags.get(index);
                    tag.getTagSystemId().setId();
                    tagnameDictionary.addTag(tag);
                }
                // Trigger view update
                ViewDispatcher.dispatch(new PxGroupEvent(configGroup, PxGroupEvent.Action.ADDED));
                super.redo();
            }
        });
    }

    /**
     * Remove a px group and its dependents
     * 
     * @param configGroup to remove
     */
    private void removePxGroup(PxGroup configGroup) {
        // Clean up references
        ConversionSupport.releaseGroup(null, configGroup, configGroup.getChassis(0), project);
        EditManager.recordEdit(new PlcDirtyEdit() {
            @Override
            public void undo() {
                // Undo puts the same group object back, so it returns with its modules as they
                // were.
                workspacePlc.getPxSystem().add(configGroup);
                // Trigger view update
                ViewDispatcher.dispatch(new PxGroupEvent(configGroup, PxGroupEvent.Action.ADDED));
                super.undo();
            }
            
            @Override
            public void redo() {
                workspacePlc.getPxSystem().remove(configGroup);
                // Trigger view update
                ViewDispatcher.dispatch(new PxGroupEvent(configGroup, PxGroupEvent.Action.DELETED));
                super.redo();
            }
        });
    }

    /**
     * Replaces the modules of the configured px group with the same number by
     * those of the downloaded group
     *
     * @param downloadGroup group read from the CPU
     */
    private void replacePxGroup(PxGroup downloadGroup) {
        EditManager.recordEdit(new PlcDirtyEdit() {
            // The workspace group with the downloaded group's number is looked up once, when the
            // edit is built.
            PxGroup currentGroup = (PxGroup) workspacePlc.getPxSystem().getGroup(downloadGroup.getGroupNumber());
            ArrayDeque<ReplaceModuleEdit> moduleActions;
            ArrayDeque<DeleteModuleEdit> locationActions;

            {
                // Shared by all the module edits
                HashMap blockMap = new HashMap<>();
                // Replace each module of the current group with the downloaded one
                moduleActions = IntStream.range(0, downloadGroup.getNumModules())
                        .mapToObj(moduleNum -> new ReplaceModuleEdit(
                                currentGroup, downloadGroup.getAdminModule(0, moduleNum), moduleNum,
                                currentGroup.getAdminModule(0, moduleNum), blockMap))
                        .collect(Collectors.toCollection(ArrayDeque::new));
                // Delete the current group's extra modules, last first
                int configModCount = downloadGroup.getNumModules();
                int existingModCount = currentGroup.getNumModules();
                // Extra current modules are deleted highest first, so lower indexes do not shift.
                // With 3 downloaded and 6 current, the range 3, 4, 5 maps to 3+6-3-1 = 5, then 4,
                // then 3. When the download has at least as many modules, the range is empty.
                locationActions = IntStream.range(configModCount, existingModCount)
                        .map(count -> configModCount + existingModCount - count - 1)
                        .mapToObj(moduleNum -> new DeleteModuleEdit(currentGroup, moduleNum, blockMap))
                        .collect(Collectors.toCollection(ArrayDeque::new));
            }

            @Override
            public void undo() {
                // The deletes are undone in reverse (indexes 3, 4, 5 in the example), then the
                // replacements last to first, restoring the current modules.
                locationActions.descendingIterator().forEachRemaining(locationUndo -> locationUndo.undo());
                moduleActions.descendingIterator().forEachRemaining(moduleUndo -> moduleUndo.undo());
                // Trigger view update
                ViewDispatcher.dispatch(new PxGroupEvent(currentGroup, PxGroupEvent.Action.ADDED));
                super.undo();
            }
            
            @Override
            public void redo() {
                // Redo replays the replacements first and then the deletes, in build order. Both
                // directions post ADDED, naming the downloaded group on redo and the current group
                // on undo.
                moduleActions.forEach(moduleRedo -> moduleRedo.redo());
                locationActions.forEach(locationRedo -> locationRedo.redo());
                // Trigger view update
                ViewDispatcher.dispatch(new PxGroupEvent(downloadGroup, PxGroupEvent.Action.ADDED));
                super.redo();
            }
        });
    }

}
