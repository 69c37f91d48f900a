package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.Set;

/**
 * Logic for undo/redo actions involving a change in slave association for a peripheral module.
 *
 * @param <T> the type of peripheral being changed
 * @param <S> the type of instruction affected
 */
public abstract class PeripheralSlaveEdit<T extends AdcPeripheralSlaveModule, S extends AdcInstruction>
   extends AbstractUndoEdit
   implements PeripheralSlaveOps<T, S> {
   /** Node number being changed. */
   private int nodeNumber;

   /** Peripheral being changed. */
   private T peripheral;

   /** Instructions using this peripheral. */
   private Set<S> instructions = new HashSet<>();

   /**
    * Constructor.
    *
    * @param nodeNumber
    *       node number being changed
    * @param instructionClass
    *       type of instruction being changed.
    */
   public PeripheralSlaveEdit(int nodeNumber, Class<S> instructionClass) {
      this.nodeNumber = nodeNumber;
      // The peripheral and its instructions are resolved here from the current PLC, so the edit
      // must be built while the peripheral is still at nodeNumber.
      peripheral = getSlaveModule(plc, nodeNumber);
      collectInstructions(AdcSystem.getProject(), instructions,
                          instructionClass, peripheral.getNodeNumber());
   }

   /**
    * Restores the peripheral at its node number.
    *
    * @see javax.swing.undo.AbstractUndoableEdit#undo()
    */
   @Override
   public void undo() {
      // The node number is restored before re-adding, because redo sets it to 0.
      peripheral.setNodeNumber(nodeNumber);
      addSlaveModule(plc, peripheral);
      // Instructions are updated only after the peripheral is back, so they pick up its restored
      // node number.
      instructions.stream().forEach(i -> updateInstruction(i, peripheral));
      ViewDispatcher.dispatch(getEditView(peripheral));
      ViewDispatcher.dispatch(new ValidationEvent2(this, ValidationEvent2.ValidationAction.VALIDATED));
      super.undo();
   }

   /**
    * Removes the peripheral again and clears its node number.
    *
    * @see javax.swing.undo.AbstractUndoableEdit#redo()
    */
   @Override
   public void redo() {
      removeSlaveModule(plc, peripheral);
      // Instructions updated after this line see node number 0.
      peripheral.setNodeNumber(0);
      instructions.stream().forEach(i -> updateInstruction(i, peripheral));
      ViewDispatcher.dispatch(getViewItem(peripheral));
      ViewDispatcher.dispatch(new ValidationEvent2(this, ValidationEvent2.ValidationAction.VALIDATED));
      super.redo();
   }

}
