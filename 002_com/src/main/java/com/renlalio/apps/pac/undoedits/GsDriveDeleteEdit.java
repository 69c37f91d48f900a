/*
 * Undoable edit for deleting a GS drive. The generic superclass finds the drive by node number and
 * collects the instructions that use it at construction time. This class only supplies how each
 * instruction is re-pointed and the labels shown for the edit. Undo is presented as adding the
 * drive back, and redo as deleting it again.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import unnamed.ResourceLoader;

public class GsDriveDeleteEdit extends PeripheralSlaveEdit<AdcGsDriveModule, AdcGsInstruction>
   implements GsDriveEditHandler {
   /**
    * Constructor
    *
    * @param parentChassis the PLC
    * @param module the CPU module
    * @param nodeNumber the node number of the GS Drive being deleted
    */
   public GsDriveDeleteEdit(AdcPlc parentChassis, AdcCpuModule module, int nodeNumber) {
      super(nodeNumber, AdcGsInstruction.class);
   }

   @Override
   public void updateInstruction(AdcGsInstruction ins, AdcGsDriveModule drive) {
      // Copies the drive's current node number into the instruction. After undo this is the
      // restored node; after redo it is the 0 the superclass sets first.
      ins.setDriveNode(drive.getNodeNumber());
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
    */
   @Override
   public String getPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getUndoPresentationName()
    */
   @Override
   public String getUndoPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");
   }

   /**
    * @see javax.swing.undo.AbstractUndoableEdit#getRedoPresentationName()
    */
   @Override
   public String getRedoPresentationName() {
      return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
   }
}
