package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.UserDataProvider;

import java.util.List;
import java.util.Map;

import unnamed.ResourceLoader;
import unnamed.TagDictionary;

/**
 * Edit for undoing/redoing the deletion of a module.
 *
 */
public class ModuleDeleteEdit extends AbstractUndoEdit {
   /** Group that held module that was deleted. */
   private AdcBaseGroup group;

   /** Chassis that held module that was deleted. */
   private AdcBaseChassis chassis;

   /** Slot that held module that was deleted. */
   private AdcSlot slot;

   /** Slot number of where module was held. */
   private int slotIndex;

   /** Module that has been deleted. */
   private AdcModule module;

   /** Flag to track if we are doing a 'pack tags' operation. */
   private boolean packTags;

   /** Tagname dictionary involved. */
   private TagDictionary tagDictionary = project.getTagnameDictionary();

   private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;

   /**
    * Constructor
    *
    * @param rs the PLC
    * @param group the owning group
    * @param chassis the owning chassis
    * @param slot the slot number of the deleted hardware
    */
   public ModuleDeleteEdit(AdcPlc rs, AdcBaseGroup group, AdcBaseChassis chassis, int slot) {
      this(rs, group, chassis, slot, true);
   }

   /**
    * Constructor
    *
    * @param rs the PLC
    * @param group the owning group
    * @param chassis the owning chassis
    * @param slot the slot number of the deleted hardware
    * @param packTags flag to mark that a 'pack tags' operation
    */
   public ModuleDeleteEdit(AdcPlc rs, AdcBaseGroup group, AdcBaseChassis chassis, int slot, boolean packTags) {
      this.group = group;
      this.chassis = chassis;
      // The slot and module are read from the chassis here, so this edit must be built before the
      // module is deleted.
      this.slot = this.chassis.getSlots().get(slot);
      this.slotIndex = slot;
      this.module = this.chassis.getAdminModule(slot);
      this.packTags = packTags;
      if (module instanceof CustomNameHolder) {
         // Cache these before the delete executes.
         customNameInstructions = project.getCustomNameInstructions((CustomNameHolder)module);
      }
   }

   @Override
   public boolean isSignificant() {
      // On a fixed-slot chassis, an empty slot has no module, so the edit records nothing. On
      // other chassis the slot itself is removed, so the edit always counts.
      if (chassis.hasFixedSlots()) {
         return module != null;
      }
      return true;
   }

   /**
    * Restores the module that was deleted.
    *
    * @see javax.swing.undo.AbstractUndoableEdit#undo()
    */
   @Override
   public void undo() {
      if (chassis.hasFixedSlots()) {
         // A fixed-slot chassis gets its module back in the existing slot. Otherwise the whole
         // slot object is reinserted at its original index.
         chassis.addModule(slot.getSlotNumber(), module);
      }
      else {
         chassis.addSlot(slotIndex, slot);
      }

      if (packTags) {
         // Tags are packed from the slot after the restored one up to the last slot. Math.max
         // keeps last >= first: with 4 slots and a restore at index 3, firstSlot = 4 and lastSlot
         // = max(3, 4) = 4.
         int firstSlot = slotIndex + 1;
         int lastSlot = Math.max(chassis.getNumSlots() - 1, firstSlot);
         chassis.moveTagsIfPackingNeeded(group.getGroupNumber(), lastSlot, firstSlot, tagDictionary);
      }

      int groupNumber = group.getGroupNumber();
      int chassisNumber = chassis.getBaseNumber();
      // The same location is passed as both arguments, so custom names are reapplied at the
      // module's original place.
      int[] location = {groupNumber, chassisNumber, slotIndex};
      if (module instanceof CustomNameHolder) {
         ((CustomNameHolder)module).updateCustomNames(project, false, location,
                                                     location, customNameInstructions);
         plc.incModuleCount(module, group);
         // Validation is sent only if some instruction uses the module's custom names.
         if (!customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ValidationEvent2(this, ValidationEvent2.ValidationAction.VALIDATED));
         }
      }
      if (module instanceof UserDataProvider) {

         ((UserDataProvider)module).incTagUseCounts();
      }
      // The module can be null for an empty slot on a chassis without fixed slots. No hardware
      // event is sent then.
      if (module != null) {
         final Location modLocation = new Location(groupNumber, chassisNumber, slotIndex);
         ViewDispatcher.dispatch(new HardwareEvent(group, modLocation, module, HardwareEvent.HardwareAction.ADDED));
         // A CPU module gets a CPU_ADDED event after the ADDED event.
         if (module instanceof AdcCpuModule) {
            ViewDispatcher.dispatch(new HardwareEvent(group, modLocation, module,
                                                      HardwareEvent.HardwareAction.CPU_ADDED));
         }
      }

      super.undo();
   }

   /**
    * Deletes the module again.
    *
    * @see javax.swing.undo.AbstractUndoableEdit#redo()
    */
   @Override
   public void redo() {
      int slotNumber = slot.getSlotNumber();
      chassis.deleteModule(slotNumber);
      if (packTags) {
         // Redo passes the range in the reverse order to undo, starting at the deleted slot.
         // Math.max keeps the end from falling below it: deleting slot 3 and leaving 3 slots gives
         // lastSlot = max(3, 2) = 3.
         int lastSlot = Math.max(slotNumber, chassis.getNumSlots() - 1);
         chassis.moveTagsIfPackingNeeded(group.getGroupNumber(), slotNumber, lastSlot, tagDictionary);
      }

      int groupNumber = group.getGroupNumber();
      int chassisNumber = chassis.getBaseNumber();

      if (module instanceof CustomNameHolder) {
         ((CustomNameHolder)module).updateCustomNames(project, true, null, null, customNameInstructions);
         plc.decModuleCount(module, group);
         if (!customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ValidationEvent2(this, ValidationEvent2.ValidationAction.VALIDATED));
         }
      }
      if (module instanceof UserDataProvider) {
         ((UserDataProvider)module).decTagUseCounts();
      }
      if (module != null) {
         final Location modLocation = new Location(groupNumber, chassisNumber, slotNumber);
         ViewDispatcher
            .dispatch(new HardwareEvent(group, modLocation, module, HardwareEvent.HardwareAction.DELETED));
      }

      super.redo();
   }

   /**
    * @return Returns the customNameInstructions.
    */
   public Map<IdentifiablePart, List<CustomNameInstruction>> getCustomNameInstructions() {
      // Null when the deleted module is not a CustomNameHolder.
      return customNameInstructions;
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
    */
   @Override
   public String getPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getUndoPresentationName()
    */
   @Override
   public String getUndoPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_MODULE");
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getRedoPresentationName()
    */
   @Override
   public String getRedoPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
   }
}
