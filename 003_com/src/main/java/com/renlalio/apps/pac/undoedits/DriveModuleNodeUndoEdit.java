/*
 * Provides the shared undo and redo for deleting a drive module identified by a single node
 * number; subclasses decide how each instruction is bound to the module. The constructor finds the
 * module and collects every instruction of the given class that refers to its node. Undo restores
 * the node number, re-adds the module and rebinds the instructions. Redo removes the module,
 * clears its node to 0 and rebinds.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.Set;

/**
 * This class contains the functionality common to UndoEdit classes for deleting a
 * drive module with a single node number.
 *
 */
public abstract class DriveModuleNodeUndoEdit<T extends AdcPeripheralSlaveModule, S extends AdcInstruction> extends PlcDirtyEdit implements ModuleUndoHandler<T,S> {

    private int nodeNumber;
    private T driveModule;
    private Set<S> instructions = new HashSet<>();

    public DriveModuleNodeUndoEdit(int nodeNum, Class<S> instClass) {
        super();

        nodeNumber = nodeNum;
        // The lookup and collection run before the deletion, while the module still carries its
        // node number.
        driveModule = getModule(plc, nodeNumber);
        collectInstructions(AdcSystem.getProject(), instructions, instClass, driveModule.getNodeNumber());
    }

    @Override
    public void undo() {
        // The node number is set before addModule and the rebinding so that both see the restored
        // node.
        driveModule.setNodeNumber(nodeNumber);          // associate module with node number
        addModule(plc, driveModule);

        instructions.stream().forEach(i-> bindInstructionToModule(i, driveModule));
        ViewDispatcher.dispatch(addedChange(driveModule));
        ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));

        super.undo();
    }

    @Override
    public void redo() {
        removeModule(plc, driveModule);
        // The node number is cleared after removal and before rebinding, so the bound instructions
        // pick up node 0.
        driveModule.setNodeNumber(0);                   // dissociate module from a node number

        instructions.stream().forEach(i-> bindInstructionToModule(i, driveModule));
        ViewDispatcher.dispatch(deletedChange(driveModule));
        ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));

        super.redo();
    }

}
