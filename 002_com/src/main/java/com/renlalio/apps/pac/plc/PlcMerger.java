/*
 * Reconciles a local PLC hardware configuration with a remote one, one difference at a time,
 * asking the user about each change and recording every accepted change as an undoable edit.
 * mergeConfiguration opens an edit group around performMerge, which computes the differences,
 * reports invalid entries, then switches on each difference's kind and calls helpers that add,
 * remove or replace base groups, chassis, power supplies, modules, drives, AMC modules and PX
 * groups. Helpers mark related differences as accepted so the main loop skips them later. The
 * differences list, the yes-to-all and no-to-all flags, anyAccepted and mismatchCount are shared
 * by all methods for one merge. The merge ends by validating the project and either committing the
 * group and returning the local PLC, or cancelling it and returning null.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.AddAmcModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.AddBaseGroupUndoEdit;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddGsDriveUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.AmcModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.BaseGroupUndoEdit;
import com.renlalio.apps.pac.undoedits.ChassisDeleteEdit;
import com.renlalio.apps.pac.undoedits.ChassisReplaceEdit;
import com.renlalio.apps.pac.undoedits.GsDriveDeleteEdit;
import com.renlalio.apps.pac.undoedits.ModuleDeleteEdit;
import com.renlalio.apps.pac.undoedits.ModuleRemoveEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigType;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent.GroupAction;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.RunEvent;
import com.renlalio.apps.pac.view.ViewEvents.RunEvent.RunResult;
import com.renlalio.apps.ui.BusyIndicator;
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
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs.DiffSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import unnamed.ResourceLoader;
import unnamed.PlcDifference;
import unnamed.PlcDifference.DifferenceKind;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TagReferenceSearch;

public class PlcMerger {

  /**
   * Sticky answers from the dialog in askUser: once either is set, every later question in this
   * merge is answered without showing a dialog, yes taking precedence.
   */
  private boolean yesToAll = false;
  private boolean noToAll = false;
  /**
   * Set on the first accepted question; performMerge commits the group only when this is true.
   */
  private boolean anyAccepted = false;

  private Window parentWindow;
  private AdcPlc localPlc;
  private AdcPlc remotePlc;
  private DiffSystem diffSystem;
  private AdcProject project;
  private List<PlcDifference> differences;
  /**
   * Counts differences left unresolved; warnIfMismatch shows a warning when it is non-zero and
   * resets it, and a failed merge sets it to -1.
   */
  private int mismatchCount = 0;

  public PlcMerger(Window parentWindow, AdcPlc localPlc, AdcPlc remotePlc, DiffSystem diffSystem) {
    this.parentWindow = parentWindow;
    this.localPlc = localPlc;
    this.remotePlc = remotePlc;
    this.diffSystem = diffSystem;
    // The project is read once here and used for every validation and tag-reference search during
    // the merge.
    this.project = ProjectManager.getCurrentProject();
  }

  public AdcPlc mergeConfiguration() {
    TagManager2 tagManager = TagManager2.getInstance();
    // Holder so the merge result can be passed out of the lambda
    AdcPlc[] plcs = { null };
    // performMerge calls endGroup or cancelGroup itself without opening a group of its own, so it
    // pairs with the group begun here; the tag manager lock and close-and-fire actions are passed
    // alongside it.
    EditManager.beginGroupWithCommit("Merge Configuration", null, () -> tagManager.lock(true), () -> tagManager.closeAndFireTags(), () -> plcs[0] = performMerge());
    return plcs[0];
  }

  private AdcPlc performMerge() {

    // The list is kept in a field because helpers scan it and flip accepted flags or kinds on
    // entries that the loop below has not reached yet.
    differences = diffSystem.computeAllDiffs(localPlc, remotePlc);
    if (differences.isEmpty()) {
      // No differences: the open group is dropped and the local PLC is returned unchanged, with no
      // dialogs shown.
      EditManager.cancelGroup();
      return localPlc;
    }
    // Invalid chassis and head modules are reported first, so the differences they cover are
    // already marked accepted before the loop starts.
    reportInvalidEntries(differences);
    EditManager.performAndRecordActions(null, () -> {
      warnIfMismatch();
      resetResourceUsage();
      ViewDispatcher.dispatch(new ConfigEvent(localPlc, ConfigType.IO_CONFIG));
    });

    for (PlcDifference diff: differences) {
      // Accepted here means already handled, either by an earlier step of this loop, by
      // reportInvalidEntries or by a helper that covered this entry together with another.
      if (diff.isAccepted()) {
        continue;
      }
      DifferenceKind kind = diff.getKind();

      int group = diff.getGroup();
      int chassis = diff.getChassis();
      int slot = diff.getSlot();
      int gsDriveNode = diff.getGsDriveNode();

      Object adminValue = diff.getAdminValue();
      Object operValue = diff.getOperValue();

      switch (kind) {
        // The remote head module sits at chassis 1, slot 0 of the group; if the local CPU can't
        // use it or the user declines, every difference of that group is marked handled.
        case NEW_BASEGROUP: {    // Add the base group if possible and approved; otherwise skip all of its differences
          ModelDef bgmd = AdcModuleDefine.getModelDef(remotePlc.getOperModuleId(group, 1, 0));
          // confirmAfterStep applies addBaseGroup first and asks only afterwards, so a refused or
          // invalid group is rolled back; on success addBaseGroup has already marked the group's
          // differences.
          if (localPlc.getCpuModule().supportsModel(bgmd) && confirmAfterStep(() -> addBaseGroup(group), "CFG_BASEGROUP_MISSING", group, 0, 0, 0)) {
            break;
          }
          for (PlcDifference scanDiff : differences) {
            if (scanDiff.getGroup() == group) {
              scanDiff.setAccepted(true);
            }
          }
          break;
        }
        case MISSING_BASEGROUP:
          if (localPlc.getBaseGroup(group) != null
              && askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PHY_BASEGROUP_MISSING", group))) {
            removeBaseGroup(group);
          }
          break;

        case DUPLICATE_BASEGROUP:
          showMessage("RG_DUPS_TITLE", "RG_DUPLICATES", group);
          break;

        case NEW_CHASSIS: {
          // A new expansion chassis is only possible when the previous chassis in the group holds
          // a link module in slot 0 that supports the remote base model.
          int operBaseModuleId = (int)operValue;
          AdcModule ua = localPlc.getBaseGroup(group).getAdminModule(chassis - 1, 0);
          if (ua instanceof AdcLinkModule && ((AdcLinkModule)ua).supportsExpansion(AdcModuleDefine.getModelDef(operBaseModuleId))
              && confirmAfterStep(() -> addChassis(group, chassis, operBaseModuleId), "CFG_CHASSIS_MISSING", group, chassis, 0, operBaseModuleId)) {
            break;
          }
          // On failure this chassis and every higher chassis of the group are skipped, since an
          // expansion chain can't continue past a missing chassis; for example a refused chassis 2
          // also skips chassis 3 and 4.
          for (PlcDifference u : differences) {
            if (u.getGroup() == group && u.getChassis() >= chassis) {
              u.setAccepted(true);
            }
          }
          break;
        }

        case MISSING_CHASSIS:
          if (localPlc.getBaseChassis(group, chassis) != null
              && askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PHY_CHASSIS_MISSING", group, chassis,
                                AdcModuleDefine.getPartNumber((int)adminValue)))) {
            removeChassisFrom(group, chassis);
          }
          break;

        case DIFFERENT_CHASSIS: {
          AdcBaseGroup bg = localPlc.getBaseGroup(group);
          int operChvId = (int)operValue;
          ModelDef operChvMd = AdcModuleDefine.getModelDef(remotePlc.getOperModuleId(group, chassis, 0));
          AdcCpuModule cpu = localPlc.getCpuModule();
          // Placement rules: an expansion base needs a compatible link module on the chassis
          // before it, a remote group's first chassis needs CPU support, and group 0 chassis 1 is
          // not checked.
          if (chassis > 1) {
            // Expansion base
            AdcModule um = bg.getAdminModule(chassis - 1, 0);
            if (um == null || !(um instanceof AdcLinkModule) || !((AdcLinkModule)um).supportsExpansion(operChvMd)) {
              break;
            }
          } else if (group > 0 && !cpu.supportsModel(operChvMd)) {
            break;
          }
          if (bg == null) {
            if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "CFG_BASEGROUP_MISSING", group))) {
              addBaseGroup(group);
            }
            break;
          }
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "CHASSIS_MISMATCH", group, chassis,
              AdcModuleDefine.getPartNumber((int)adminValue), AdcModuleDefine.getPartNumber((int)operValue)))) {
            // If the existing chassis accepts the remote chassis model, it is replaced in place
            // and keeps its overlapping slots; otherwise it is removed and rebuilt from the remote
            // configuration.
            if (bg.getBaseChassis(chassis).allowsModuleType(operChvMd)) {
              replaceChassis(group, chassis);
            } else {
              removeChassis(group, chassis);
              addChassis(group, chassis, operChvId);
            }
          }
          break;
        }

        case NEW_POWER_SUPPLY:
        case DIFFERENT_POWER_SUPPLY: {
          int operPsId = (int)operValue;
          AdcBaseGroup bg = localPlc.getBaseGroup(group);
          AdcBaseChassis chv = bg.getBaseChassis(chassis);
          PowerSupply ups = chv.getPowerSupply();
          String partNumber = AdcModuleDefine.getPartNumber(operPsId);
          // The message key and its arguments depend on whether a supply is configured: without
          // one the arguments are group, chassis and new part number, with one the current part
          // number is added before the new one.
          String bk = (ups == null ? "CFG_PS_NOT_CONFIG" : "PS_MISMATCH");
          List<Object> bkParams = (ups == null
              ? Arrays.asList(group, chassis, partNumber)
              : Arrays.asList(group, chassis, ups.getPartNumber(), partNumber)
              );
          if (chv.allowsModuleType(AdcModuleDefine.getModelDef(operPsId))
              && askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", bk, bkParams.toArray()))) {
            PowerSupply ps = (PowerSupply)AdcModuleDefine.createModelObject(operPsId);
            // The list holds the old supply first and the new one second; replacePowerSupply reads
            // them in that order.
            replacePowerSupply(bg, chv, Arrays.asList(ups, ps));
            break;
          }
          // Reached when the chassis does not accept the supply model or the user declines; the
          // difference stays unresolved and is counted.
          ++mismatchCount;
          break;
        }

        case MISSING_POWER_SUPPLY: {
          AdcBaseGroup bg = localPlc.getBaseGroup(group);
          AdcBaseChassis chv = bg.getBaseChassis(chassis);
          PowerSupply ups = chv.getPowerSupply();
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PHYS_PS_NOT_CONFIG", group, chassis, ups.getPartNumber()))) {
            // A null new supply makes the edit remove the supply on redo and restore it on undo.
            replacePowerSupply(bg, chv, Arrays.asList(ups, null));
            break;
          }
          ++mismatchCount;
          break;
        }

        case INVALID_POWER_SUPPLY:
          showMessage("ERROR", "INVALID_PS", group, chassis, slot);
          ++mismatchCount;
          break;

        case NEW_MODULE: {
          int operBaseModuleId = (int)operValue;
          AdcBaseGroup bg = localPlc.getBaseGroup(group);
          AdcBaseChassis chv = bg.getBaseChassis(chassis);
          AdcBaseGroup fBg = bg;
          AdcBaseChassis fChv = chv;
          // The module is added first and confirmed afterwards; when the chassis rejects the
          // model, validation fails or the user declines, later differences in this chassis are
          // re-examined by markStaleModules.
          if (!chv.allowsModuleType(AdcModuleDefine.getModelDef(operBaseModuleId))
              || !confirmAfterStep(() -> addModule(fBg, fChv, slot, (AdcModule)AdcModuleDefine.createModelObject(operBaseModuleId)), 
                                  "SLOT_NOT_CONFIG", group, chassis, slot, operBaseModuleId)) {
            markStaleModules(group, chassis, slot);
            ++mismatchCount;
          }
          break;
        }

        case MISSING_MODULE: {
          AdcModule mu = localPlc.getAdminModule(group, chassis, slot);
          if (mu != null && askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PHYS_SLOT_NOT_CONFIG",
              group, chassis, slot, mu.getPartNumber()))) {
            // A successful removal can shift how later slots line up, so they are re-examined; a
            // blocked removal counts as a mismatch.
            if (removeModule(group, chassis, slot)) {
              markStaleModules(group, chassis, slot);
            } else {
              ++mismatchCount;
            }
          } else {
            ++mismatchCount;
          }
          break;
        }

        case DIFFERENT_MODULE: {
          int operBaseModuleId = (int)operValue;
          AdcBaseChassis chv = localPlc.getBaseChassis(group, chassis);
          if (chv.allowsModuleType(AdcModuleDefine.getModelDef(operBaseModuleId))) {
            AdcModule mu = (AdcModule)AdcModuleDefine.createModelObject(operBaseModuleId);
            // A CPU replacement uses its own message key; replaceModule returning false, a
            // rejected model or a declined question all fall through to the mismatch count.
            if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", (mu instanceof AdcCpuModule ? "CPU_MISMATCH" : "SLOT_MISMATCH"),
                group, chassis, slot,
                AdcModuleDefine.getPartNumber((int)adminValue), AdcModuleDefine.getPartNumber(operBaseModuleId)))) {
              if (replaceModule(group, chassis, slot, mu))
                break;
            }
          }
          ++mismatchCount;
          break;
        }

        case INVALID_MODULE:
          // The message shows the slot the difference originally had, while markStaleModules works
          // from its current slot.
          showMessage("ERROR", "INVALID_MODULE", group, chassis, diff.getOriginalSlot());
          markStaleModules(group, chassis, slot);
          ++mismatchCount;
          break;

        case NEW_GSDRIVE:
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "CFG_GSDRIVE_MISSING",
                              gsDriveNode, AdcModuleDefine.getPartNumber((int)operValue)))) {
            addGsDrive(gsDriveNode, (int)operValue);
          }
          break;

        case MISSING_GSDRIVE:
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PHY_GSDRIVE_MISSING", gsDriveNode, AdcModuleDefine.getPartNumber((int)adminValue)))) {
            removeGsDrive(gsDriveNode);
          }
          break;

        case DIFFERENT_GSDRIVE:
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "GSDRIVE_MISMATCH",
            gsDriveNode, AdcModuleDefine.getPartNumber((int)adminValue), AdcModuleDefine.getPartNumber((int)operValue)))) {
            // A different drive goes through the same add path as a new one, with the remote
            // module id.
            addGsDrive(gsDriveNode, (int)operValue);
          }
          break;

        case INVALID_GSDRIVE:
          showMessage("ERROR", "INVALID_GSDRIVE", diff.getGsDriveNode(), diff.getOperValue());
          break;

        case DUPLICATE_GSDRIVE:
          showMessage("GSDRIVE_DUPS_TITLE", "GSDRIVE_DUPLICATES", diff.getGsDriveNode());
          break;

        case NEW_PX_GROUP:
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "CFG_PX_GROUP_MISSING", group))) {
            addPxGroup((PxGroup)operValue);
          }
          break;

        case MISSING_PX_GROUP:
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PHY_PX_GROUP_MISSING", group))) {
            removePxGroup((PxGroup)adminValue);
          }
          break;

        case DIFFERENT_PX_GROUP:
          if (askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "PX_GROUP_MISMATCH", group))) {
            replacePxGroup((PxGroup)operValue);
          }
          break;

        case NEW_AMC: {
          String bundleKey = "CFG_AMC_MISSING";
          if (!askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", bundleKey, group))) {
            break;
          }
          // The AMC model is read from the remote PLC at chassis 1, slot 1 of the group, and the
          // group number doubles as its node number.
          int operAmcModuleId = remotePlc.getOperModuleId(group, 1, 1);
          AdcAmcModule amcm = (AdcAmcModule)AdcModuleDefine.createModelObject(operAmcModuleId);
          amcm.setNodeNumber(group);
          EditManager.performAndRecord(new AddAmcModuleUndoEdit(localPlc, amcm));
          break;
        }

        case MISSING_AMC: {
          String bundleKey = "PHYS_AMC_MISSING";
          if (!askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", bundleKey, group))) {
            break;
          }
          EditManager.performAndRecord(new AmcModuleUndoEdit(localPlc, localPlc.getCpuModule(), group));
          break;
        }

        case DIFFERENT_AMC: {
          String bundleKey = "AMC_MISMATCH";
          int operAmcModuleId = remotePlc.getOperModuleId(group, 1, 1); 
          if (!askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", bundleKey, group, 
              localPlc.getAmcModule(group).getPartNumber(), AdcModuleDefine.getPartNumber(operAmcModuleId)))) {
            break;
          }
          AdcAmcModule amcm = (AdcAmcModule)AdcModuleDefine.createModelObject(operAmcModuleId);
          amcm.setNodeNumber(group);
          EditManager.performAndRecord(new AddAmcModuleUndoEdit(localPlc, amcm));
          break;
        }

        default:
          break;
      }
    }
    // Only when the user accepted at least one change is the result validated; a final action
    // resets resource usage and refreshes views.
    if (anyAccepted) {
      EditManager.performAndRecordActions(() -> {
        resetResourceUsage();
        ViewDispatcher.dispatch(new RunEvent(localPlc, RunResult.COMPLETED));
        ViewDispatcher.dispatch(new ConfigEvent(localPlc, ConfigType.IO_CONFIG));
      }, null);
      if (ProjectManager.validateProject(project)) {
        EditManager.endGroup();
        warnIfMismatch();
        return localPlc;
      }
    }
    // Nothing accepted or the project failed validation: the whole merge is cancelled and null is
    // returned to the caller.
    mismatchCount = -1;
    EditManager.cancelGroup();
    return null;
  }

  private void resetResourceUsage() {
    // Base groups and the PX system are streamed together, and each chassis that keeps block
    // resource usage has it reset so validation recomputes it from the current modules.
    Stream.of(localPlc.getBaseGroups(), localPlc.getPxSystem())
      .flatMap(col -> col.stream())
      .flatMap(group -> group.getChassis().stream())
      .filter(chassis -> chassis instanceof BlockResourceUsageKeeper)
      .forEach(chassis -> ((BlockResourceUsageKeeper)chassis).resetResourceUsage());
  }

  /**
   * Returns true when the user chooses Yes or Yes to All, or when yes-to-all is already set; No,
   * No to All and closing the dialog return false.
   */
  private boolean askUser(String message) {
    if (yesToAll) {
      return true;
    }
    if (noToAll) {
      return false;
    }
    // The busy indicator is hidden while the modal dialog waits for the user and shown again
    // afterwards.
    BusyIndicator.hideBusy();
    Object[] options = new Object[] {
        ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "YES"),
        ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "YES_TO_ALL"),
        ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "NO"),
        ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "NO_TO_ALL")
    };
    // The returned index matches the options array: 0 Yes, 1 Yes to All, 2 No, 3 No to All; No is
    // the default button, and closing the dialog gives an index that falls to the default case.
    int option = JOptionPane.showOptionDialog(parentWindow, message,
        ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", "MERGE_TITLE"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
        options[2]);
    BusyIndicator.revealBusy();
    boolean accepted = false;
    switch (option) {
      case 3:
        noToAll = true;
        break;
      case 1:
        yesToAll = true;
        // falls through: "yes to all" also accepts this one
      case 0:
        accepted = true;
        // The first acceptance records a completed-run event once for the whole merge.
        if (!anyAccepted) {
          EditManager.performAndRecordActions(null, () -> ViewDispatcher.dispatch(new RunEvent(localPlc, RunResult.COMPLETED)));
          anyAccepted = true;
        }
        break;
      default:
        break;
    }
    return accepted;
  }

  /**
   * Only two kinds are handled: invalid chassis, and invalid modules in slot 0, the head position
   * of a chassis. The message key and the range of differences skipped depend on where the entry
   * sits: an expansion chassis, a remote group's first chassis, or the CPU base.
   */
  private void reportInvalidEntries(List<PlcDifference> differences) {
    Integer group, chassis, slot;
    // Iterates over a copy of the list; reportError changes only accepted flags on the field's
    // entries.
    for (PlcDifference diff : new ArrayList<>(differences)) {
      DifferenceKind kind = diff.getKind();
      group = diff.getGroup();
      chassis = diff.getChassis();
      slot = diff.getSlot();
      if (kind == DifferenceKind.INVALID_CHASSIS) {
        if (chassis > 1) {
          reportError("INVALID_CHASSIS", group, chassis);
        } else if (group > 0) {
          reportError("INVALID_RMT_CHASSIS", group);
        } else {
          reportError("INVALID_CPU_CHASSIS");
        }
      } else if (kind == DifferenceKind.INVALID_MODULE && slot == 0) {
        if (chassis > 1) {
          reportError("INVALID_EX_MODULE", group, chassis);
        } else if (group > 0) {
          reportError("INVALID_RMT_MODULE", group);
        } else {
          reportError("INVALID_CPU_MODULE");
        }
      }
    }
  }

  /**
   * The integers fill the message and select the differences to skip: none marks every difference,
   * one marks that whole group, two mark that group from that chassis up. For example (2, 3) marks
   * group 2 chassis 3, 4 and so on, and a CPU chassis error marks everything.
   */
  private void reportError(String bundleKey, Integer... chGS) {
    showMessage("ERROR", bundleKey, (Object[])chGS);
    for (PlcDifference e : differences) {
      if (chGS.length == 0 || (e.getGroup() == chGS[0] && (chGS.length < 2 || e.getChassis() >= chGS[1].intValue()))) {
        e.setAccepted(true);
      }
    }
  }

  /**
   * Shows a modal error dialog with a localized message and title, hiding the busy indicator while
   * it is open.
   */
  private void showMessage(String titleKey, String message, Object... more) {
    BusyIndicator.hideBusy();
    JOptionPane.showMessageDialog(parentWindow, ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", message, more),
        ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", titleKey), JOptionPane.ERROR_MESSAGE);
    BusyIndicator.revealBusy();
  }

  private void warnIfMismatch() {
    // The warning is skipped when chassis 1 of the local base group has fixed slots; showing it
    // resets the count, so a second call stays silent until new mismatches are counted.
    if (mismatchCount != 0 && !localPlc.getLocalBaseGroup().getBaseChassis(1).hasFixedSlots()) {
      mismatchCount = 0;
      JOptionPane.showMessageDialog(parentWindow, "<html><b>Configuration Mismatch</b><br><br>Configuration between workspace and CPU may not match.<br>" +
          "Please verify and correct the modules before programming or transferring<br>the project to CPU.</html>", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Called after a module in a chassis could not be added or removed, because later differences in
   * that chassis may now refer to other slots. Chassis with fixed slots are left as they are.
   */
  private void markStaleModules(int group, int chassis, int slot) {
    AdcBaseChassis chv = localPlc.getBaseGroup(group).getBaseChassis(chassis);
    if (chv.hasFixedSlots()) {
      return;
    }
    // Differences above this slot are candidates; for example 8 local slots and 10 remote slots
    // give min(7, 10) = 7, so only slots 8 and above are looked at.
    int lastSlot = Math.min(chv.getNumSlots() - 1, remotePlc.getBaseGroup(group).getBaseChassis(chassis).getNumSlots());

    for (PlcDifference diff : differences) {
      // For each difference that shiftSlot reports as moved, the local module at its current slot
      // is compared with the remote module at its original slot.
      if (diff.getSlot() > lastSlot && diff.shiftSlot(group, chassis, slot)) {
        int modelId = chv.getAdminModuleId(diff.getSlot());
        int operID = remotePlc.getOperModuleId(group, chassis, diff.getOriginalSlot());
        if (modelId != operID) {
          // Equal ids mean the shift resolved the difference, so it is marked handled; a new
          // module that now faces a different, non-empty module becomes a replacement instead.
          if (modelId != 0 && operID != 0 && diff.getKind() == DifferenceKind.NEW_MODULE) {
            diff.setKind(DifferenceKind.DIFFERENT_MODULE);
          }
        } else {
          diff.setAccepted(true);
        }
      }
    }
  }

  /**
   * Applies the edit inside a nested group, recomputes resource usage and validates the project
   * before asking. An invalid result is cancelled without a question; otherwise the user's answer
   * commits or cancels the nested group, and that answer is returned.
   */
  private boolean confirmAfterStep(Runnable editAction, String bundleKey, int group, int chassis, int slot, int operModuleId) {
    EditManager.beginGroup();
    editAction.run();
    resetResourceUsage();
    if (!ProjectManager.validateProject(project)) {
      EditManager.cancelGroup();
      return false;
    }
    boolean accepted = askUser(ResourceLoader.getBundleString("apps/uilabels/AdcPlcComparator", bundleKey, group, chassis, slot, AdcModuleDefine.getPartNumber(operModuleId)));
    if (accepted) {
      EditManager.endGroup();
    } else {
      EditManager.cancelGroup();
    }
    return accepted;
  }

  /**
   * Builds a remote base group locally from the remote PLC's group, chassis by chassis, and marks
   * all of its differences handled only when the build gets through. It returns false if the group
   * can't be added or a remote chassis has base id 0.
   */
  private boolean addBaseGroup(int group) {
    if (!EditManager.performAndRecord(new AddBaseGroupUndoEdit(localPlc, group))) {
      return false;
    }
    AdcBaseGroup adminBaseGroup = localPlc.getRemoteBaseGroup(group);
    AdcBaseGroup remoteBaseGroup = remotePlc.getRemoteBaseGroup(group);

    AdcLinkModule prevCMod = null;
    for (AdcBaseChassis chvOp : remoteBaseGroup.getChassis()) {
      if (chvOp.getBaseId() == 0) {
        return false;
      }
      AdcModule chvOpMod = (AdcModule)AdcModuleDefine.createModelObject(chvOp.getOperModuleId(0));
      // The chain stops at the first chassis that the previous chassis' link module cannot expand
      // into; later chassis are not added.
      if (prevCMod != null && !prevCMod.supportsExpansion(chvOpMod.getModelDef())) {
        break;
      }
      // Only a link module can carry the chain on, so a non-link head leaves prevCMod null and the
      // next chassis is not checked.
      prevCMod = (chvOpMod instanceof AdcLinkModule ? (AdcLinkModule)chvOpMod : null);
      int chassisNb = chvOp.getBaseNumber();

      if (!EditManager.performAndRecord(new AddChassisUndoEdit(adminBaseGroup, chassisNb, chvOp))) {
        return false;
      }
      for (int slotNb = 0, numSlots = chvOp.getNumSlots(); slotNb < numSlots; ++slotNb) {
        int modelId = chvOp.getOperModuleId(slotNb);
        if (modelId != 0) {
          // Each occupied slot is cleared and then filled with a fresh model object of the remote
          // module type.
          EditManager.performAndRecord(new ModuleDeleteEdit(localPlc, adminBaseGroup, chvOp, slotNb));
          AdcModule newMod = (AdcModule)AdcModuleDefine.createModelObject(modelId);
          EditManager.performAndRecord(new AddModuleUndoEdit2(localPlc, adminBaseGroup, chvOp, slotNb, newMod));
        }
      }
    }
    for (PlcDifference scanDiff : differences) {
      if (scanDiff.getGroup() == group) {
        scanDiff.setAccepted(true);
      }
    }
    return true;
  }

  /**
   * The tag-reference search runs on every configured module of the group, using its full
   * location, before the group is removed as one recorded edit.
   */
  private boolean removeBaseGroup(int group) {
    AdcBaseGroup bg = localPlc.getBaseGroup(group);

    for (AdcBaseChassis chv : bg.getChassis()) {
      for (AdcSlot slot : chv.getSlots()) {
        AdcModule mu = slot.getAdminModule();
        if (mu != null) {
          TagReferenceSearch.hasTagReferences(parentWindow, mu, new Location(group, chv.getBaseNumber(), slot.getSlotNumber()), project);
        }
      }
    }
    return EditManager.performAndRecord(new BaseGroupUndoEdit(localPlc, group));
  }

  /**
   * Creates a chassis of the remote model, fills its occupied slots with fresh modules of the
   * remote types, and marks that chassis' differences handled.
   */
  private boolean addChassis(int group, int chassis, int operChvModelId) {
    AdcBaseGroup bg = localPlc.getBaseGroup(group);
    AdcBaseChassis adminChv = (AdcBaseChassis)AdcModuleDefine.createModelObject(operChvModelId);

    if (!EditManager.performAndRecord(new AddChassisUndoEdit(bg, chassis, adminChv))) {
      return false;
    }
    AdcBaseChassis operChv = remotePlc.getBaseChassis(group, chassis);
    for (int slotNb = 0, numSlots = operChv.getNumSlots(); slotNb < numSlots; ++slotNb) {
      int modelId = operChv.getOperModuleId(slotNb);
      if (modelId != 0) {
        AdcModule chu = (AdcModule)AdcModuleDefine.createModelObject(modelId);
        EditManager.performAndRecord(new AddModuleUndoEdit2(localPlc, bg, adminChv, slotNb, chu));
      }
    }
    for (PlcDifference scanDiff : differences) {
      if (scanDiff.getGroup() == group && scanDiff.getChassis() == chassis) {
        scanDiff.setAccepted(true);
      }
    }
    // A new chassis may break the chain to the chassis after it, and a new CPU base can change
    // which remote groups the CPU supports.
    fixExpansion(group, chassis);
    if (group == 0 && chassis == 1) {
      AdcCpuModule cpu = localPlc.getCpuModule(); 
      reconcileCpu(cpu);
    }
    return true;
  }

  /**
   * Runs the tag-reference search on each configured module of the chassis, then records its
   * deletion; the result is whether that deletion was recorded.
   */
  private boolean removeChassis(int group, int chassis) {
    AdcBaseGroup bg = localPlc.getBaseGroup(group);

    AdcBaseChassis chv = bg.getBaseChassis(chassis);
    for (AdcSlot slot : chv.getSlots()) {
      AdcModule mu = slot.getAdminModule();
      if (mu != null) {
        TagReferenceSearch.hasTagReferences(parentWindow, mu, new Location(group, chassis, slot.getSlotNumber()), project);
      }
    }
    if (!EditManager.performAndRecord(new ChassisDeleteEdit(bg, chassis))) {
      return false;
    }
    return true;
  }

  /**
   * Removes chassis from the highest down to the given one, so the chain is never left with a gap;
   * for example 4 chassis and chassis 2 removes 4, 3 and then 2. Chassis 1 also removes the base
   * group itself.
   */
  private boolean removeChassisFrom(int group, int chassis) {
    int lastChassis = localPlc.getBaseGroup(group).getNumChassis();

    while (lastChassis >= chassis) {
      removeChassis(group, lastChassis--);
    }
    if (chassis == 1) {
      removeBaseGroup(group);
    }
    for (PlcDifference scanDiff : differences) {
      // Removing from chassis 1 marks every difference of the group; otherwise only those at or
      // above the given chassis.
      if (scanDiff.getGroup() == group && (chassis == 1 || scanDiff.getChassis() >= chassis)) {
        scanDiff.setAccepted(true);
      }
    }
    return true;
  }

  /**
   * Replaces a chassis with the remote one while keeping the modules in the slots both share. With
   * 8 local and 12 remote slots, lastSlot is 8, nothing is checked and remote modules go into
   * slots 8 to 11; with 12 local and 8 remote, the modules in local slots 8 to 11 go through the
   * tag-reference search and nothing is added.
   */
  private boolean replaceChassis(int group, int chassis) {
    AdcBaseGroup bg = localPlc.getBaseGroup(group);
    AdcBaseChassis chvOp = remotePlc.getBaseChassis(group, chassis);
    AdcBaseChassis chvUp =  bg.getBaseChassis(chassis);
    // A missing local chassis is treated as having no slots, so every remote slot is filled.
    List<AdcSlot> slotsUp = (chvUp == null ? new ArrayList<AdcSlot>() : chvUp.getSlots());
    List<AdcSlot> slotsOp = chvOp.getSlots();

    int upSlots = slotsUp.size();
    int opSlots = slotsOp.size();
    int lastSlot = Math.min(opSlots, upSlots);
    for (int slotNb = lastSlot; slotNb < upSlots; ++slotNb) {
      AdcModule mu = slotsUp.get(slotNb).getAdminModule();
      if (mu != null) {
        TagReferenceSearch.hasTagReferences(parentWindow, mu, new Location(group, chassis, slotNb), project);
      }
    }
    if (!EditManager.performAndRecord(new ChassisReplaceEdit(bg, chassis, chvOp))) {
      return false;
    }
    for (int slotNb = lastSlot; slotNb < opSlots; ++slotNb) {
      int modelId = chvOp.getOperModuleId(slotNb);
      if (modelId != 0) {
        addModule(bg, chvOp, slotNb, (AdcModule)AdcModuleDefine.createModelObject(modelId));
      }
    }
    for (PlcDifference scanDiff : differences) {
      if (scanDiff.getGroup() == group && scanDiff.getChassis() == chassis && scanDiff.getSlot() >= lastSlot) {
        scanDiff.setAccepted(true);
      }
    }
    return true;
  }

  /**
   * Swaps the chassis power supply inside an undoable edit; either entry of the list may be null,
   * meaning no supply on that side.
   */
  private boolean replacePowerSupply(AdcBaseGroup bg, AdcBaseChassis chv, List<PowerSupply> psl) {
    return EditManager.performAndRecord(new AbstractUndoEdit() {
      PowerSupply oldPower = psl.get(0);
      PowerSupply newPower = psl.get(1);
      // Slot -1 marks the location of the power supply itself rather than a module slot.
      Location chtLoc = new Location(bg.getGroupNumber(), chv.getBaseNumber(), -1);

      @Override
      public void undo() {
        chv.setPowerSupply(oldPower);
        // The view is told about the supply that is present after the step; when none is, it gets
        // the other supply with DELETED.
        ViewDispatcher.dispatch(new HardwareEvent(bg, chtLoc, (oldPower != null ? oldPower : newPower),
            (oldPower != null ? HardwareAction.ADDED : HardwareAction.DELETED)));
        super.undo();
      }

      @Override
      public void redo() {
        chv.setPowerSupply(newPower);
        ViewDispatcher.dispatch(new HardwareEvent(bg, chtLoc, (newPower != null ? newPower : oldPower),
          (newPower != null ? HardwareAction.ADDED : HardwareAction.DELETED)));
        super.redo();
      }
    });
  }

  /**
   * Records the module, then fixes the expansion chain after a link module and reconciles remote
   * groups after a CPU; returns false when the add was not recorded.
   */
  private boolean addModule(AdcBaseGroup bg, AdcBaseChassis chv, int slotNb, AdcModule module) {
    if (EditManager.performAndRecord(new AddModuleUndoEdit2(localPlc, bg, chv, slotNb, module))) {
      if (module instanceof AdcLinkModule) {
        fixExpansion(bg.getGroupNumber(), chv.getBaseNumber());
      }
      if (module instanceof AdcCpuModule) {
        reconcileCpu((AdcCpuModule)module);
      }     
      return true;
    }
    return false;
  }

  private boolean removeModule(int group, int chassis, int slot) {
    AdcBaseGroup bg = localPlc.getBaseGroup(group);
    AdcBaseChassis chv = bg.getBaseChassis(chassis);
    AdcModule mu = chv.getAdminModule(slot);

    // The module is deleted only when the tag-reference search returns true.
    return (TagReferenceSearch.hasTagReferences(parentWindow, mu, new Location(group, chassis, slot), project)
      && EditManager.performAndRecord(new ModuleDeleteEdit(localPlc, bg, chv, slot)));    
  }

  private boolean replaceModule(int group, int chassis, int slot, AdcModule uModule) {
    AdcModule adminMu = localPlc.getAdminModule(group, chassis, slot);

    // The search is given both the current and the new module; a false result leaves the slot
    // untouched.
    if (!TagReferenceSearch.hasTagReferencesToModule(parentWindow, adminMu, new Location(group, chassis, slot), uModule, project)) {
      return false;
    }
    AdcBaseGroup bg = localPlc.getBaseGroup(group);
    AdcBaseChassis chv = bg.getBaseChassis(chassis);
    ModuleDeleteEdit mde;
    // Delete then add is done as two recorded edits; the add gets the old module and the custom
    // name instructions kept by the delete edit.
    if (EditManager.performAndRecord(mde = new ModuleDeleteEdit(localPlc, bg, chv, slot, false))) {
      if (EditManager.performAndRecord(new AddModuleUndoEdit2(localPlc, bg, chv, slot, uModule, adminMu, false, mde.getCustomNameInstructions()))) {
        if (uModule instanceof AdcLinkModule) {
          fixExpansion(group, chassis);
        }
        if (uModule instanceof AdcCpuModule) {
          AdcCpuModule cu = (AdcCpuModule)uModule;
          // A new CPU takes its revision index from the active link's SRAM size index when a link
          // is active, before remote groups are checked against it.
          AdcProjectLink acl = PlcSessionManager.getActiveCommLink();
          if (acl != null) {
            cu.setRevisionIndex(acl.getSramSizeIndex());
          }
          reconcileCpu(cu);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * If the chassis' slot 0 holds a link module that can't expand into the next chassis' head
   * model, every chassis after this one is removed; a head module that is not a link leaves the
   * chain alone.
   */
  private void fixExpansion(int group, int chassis) {
    AdcBaseGroup bg = localPlc.getBaseGroup(group);
    AdcBaseChassis chv = bg.getBaseChassis(chassis);
    AdcBaseChassis nextChv = bg.getBaseChassis(chassis + 1);

    if (nextChv != null) {
      AdcModule mu = chv.getAdminModule(0);
      if (mu instanceof AdcLinkModule && !((AdcLinkModule)mu).supportsExpansion(nextChv.getAdminModule(0).getModelDef())) {
        removeChassisFrom(group, chassis + 1);
      }
    }
  }

  /**
   * Removes remote base groups whose head module the CPU does not support, then marks as handled
   * every difference of groups where a pending new head module would also be unsupported.
   */
  private void reconcileCpu(AdcCpuModule cpu) {
    for (Integer g : localPlc.getRemoteBaseGroupNumbers()) {
      int group = g.intValue();
      if (!cpu.supportsModel(localPlc.getAdminModule(group, 1, 0).getModelDef())) {
        removeBaseGroup(group);
      }
    }
    // Remote base groups whose new head module this CPU doesn't support; their differences are marked as handled
    Set<Integer> conflictsAccepted = new HashSet<>();

    // Examine all existing differences for new head modules that do not work with this CPU
    for (PlcDifference diff : differences) {
      DifferenceKind kind = diff.getKind();
      int group = diff.getGroup();
      int operBaseModuleId = 0;

      // A head module is chassis 1, slot 0 of a group above 0; for a new base group the id comes
      // from the remote PLC.
      if ((kind == DifferenceKind.NEW_MODULE || kind == DifferenceKind.DIFFERENT_MODULE) && group > 0 && diff.getChassis() == 1 && diff.getSlot() == 0) {
        operBaseModuleId = (int)diff.getOperValue();
      } else if (kind == DifferenceKind.NEW_BASEGROUP) {
        operBaseModuleId = remotePlc.getBaseGroup(group).getOperModuleId(1, 0);
      }
      if (operBaseModuleId != 0 && !cpu.supportsModel(AdcModuleDefine.getModelDef(operBaseModuleId))) {
        conflictsAccepted.add(group);
      }
    }
    for (PlcDifference diff : differences) {
      if (conflictsAccepted.contains(diff.getGroup())) {
        diff.setAccepted(true);
      }
    }
  }

  /**
   * Creates the drive from the remote id; a null model object or an unrecorded edit returns false.
   */
  private boolean addGsDrive(int gsDriveNode, int operModuleId) {
    AdcCpuModule cu = localPlc.getCpuModule();
    AdcGsDriveModule adminDrive = (AdcGsDriveModule)AdcModuleDefine.createModelObject(operModuleId);

    if (adminDrive != null) {
      adminDrive.setNodeNumber(gsDriveNode);
      if (EditManager.performAndRecord(new AddGsDriveUndoEdit(localPlc, cu, gsDriveNode, adminDrive))) {
        return true;
      }
    }
    return false;
  }

  private boolean removeGsDrive(int gsDriveNode) {
    return EditManager.performAndRecord(new GsDriveDeleteEdit(localPlc, localPlc.getCpuModule(), gsDriveNode));
  }

  /**
   * Adds a PX group and its generated tags as one undoable edit; the tags are built once, when the
   * edit object is created, from the modules of the group's chassis 0.
   */
  private boolean addPxGroup(PxGroup pxGroup) {
    return EditManager.performAndRecord(new AbstractUndoEdit() {
      TagDictionary tagDictionary = project.getTagnameDictionary();
      List<AdcTag> tags = new ArrayList<>();
      {
        int g = pxGroup.getGroupNumber();
        PxChassis chv = (PxChassis)pxGroup.getChassis(0);
        // Default tag names come from the app settings; defaultsOff is true when they are turned
        // off.
        boolean defaultsOff = !AppSettings.getDefaultTagnames();
        int slotNo = 0;
        for (AdcModule operMod : chv.getModules()) {
          tags.addAll(chv.createTags(g, slotNo++, operMod, defaultsOff, tagDictionary));
        }
      }

      @Override
      public void undo() {
        // Undo goes in reverse of redo: tags are removed last-first and their system ids cleared,
        // then the group is removed.
        for (int i = tags.size() - 1; i >= 0; --i) {
          AdcTag t = tags.get(i);
          tagDictionary.removeTag(t);
          t.getTagSystemId().clear();
        }
        localPlc.getPxSystem().remove(pxGroup);
        ViewDispatcher.dispatch(new GroupEvent(pxGroup, GroupAction.DELETED));
        super.undo();
      }

      @Override
      public void redo() {
        localPlc.getPxSystem().add(pxGroup);
        for (int i = 0, sz = tags.size(); i < sz; ++i) {
          AdcTag t = tags.get(i);
          // Each tag gets its system id set again before it returns to the dictionary, matching
          // the clear in undo.
          t.getTagSystemId().setId();
          tagDictionary.addTag(t);
        }
        ViewDispatcher.dispatch(new GroupEvent(pxGroup, GroupAction.ADDED));
        super.redo();
      }
    });
  }

  private boolean removePxGroup(PxGroup pxGroup) {
    // The tag-reference search covers chassis 0 of the group and is shown without a parent window.
    TagReferenceSearch.hasChassisTagReferences(null, pxGroup, pxGroup.getChassis(0), project);

    return EditManager.performAndRecord(new AbstractUndoEdit() {
      @Override
      public void undo() {
        localPlc.getPxSystem().add(pxGroup);
        ViewDispatcher.dispatch(new GroupEvent(pxGroup, GroupAction.ADDED));
        super.undo();
      }
      
      @Override
      public void redo() {
        localPlc.getPxSystem().remove(pxGroup);
        ViewDispatcher.dispatch(new GroupEvent(pxGroup, GroupAction.DELETED));
        super.redo();
      }
    });
  }

  /**
   * Replaces the current PX group with the same number by per-slot module edits, so the current
   * group object stays in place and takes the new modules.
   */
  private boolean replacePxGroup(PxGroup pxGroup) {
    return EditManager.performAndRecord(new AbstractUndoEdit() {
      PxGroup currentGroup = (PxGroup)localPlc.getPxSystem().getGroup(pxGroup.getGroupNumber());
      ArrayDeque<AddModuleUndoEdit> moduleEdits;

      ArrayDeque<ModuleRemoveEdit> removeEdits;
      {
        // One map is shared by every module and remove edit of this replacement.
        HashMap concurrences = new HashMap<>();

        // One add edit per slot of the new group, each given the module currently in that slot.
        moduleEdits = IntStream.range(0, pxGroup.getNumModules())
          .mapToObj(i -> new AddModuleUndoEdit(currentGroup, pxGroup.getAdminModule(0, i), i, currentGroup.getAdminModule(0, i), concurrences))
          .collect(Collectors.toCollection(ArrayDeque::new));
        int t = pxGroup.getNumModules();
        int i = currentGroup.getNumModules();
        // Surplus modules of the current group, highest slot first
        removeEdits = IntStream.range(t, i).map(n -> t + i - n - 1)
          .mapToObj(n -> new ModuleRemoveEdit(currentGroup, n, concurrences))
          .collect(Collectors.toCollection(ArrayDeque::new));
      }

      @Override
      public void undo() {
        // Undo runs both queues backwards and in reverse order of redo: removals are restored
        // first, then the module edits.
        removeEdits.descendingIterator().forEachRemaining(e -> e.undo());
        moduleEdits.descendingIterator().forEachRemaining(e -> e.undo());
        ViewDispatcher.dispatch(new GroupEvent(currentGroup, GroupAction.ADDED));
        super.undo();
      }

      @Override
      public void redo() {
        // Redo installs the new modules before trimming surplus slots; the view is then told the
        // group was added.
        moduleEdits.forEach(e -> e.redo());
        removeEdits.forEach(e -> e.redo());
        ViewDispatcher.dispatch(new GroupEvent(pxGroup, GroupAction.ADDED));
        super.redo();
      }
    });
  }
}
