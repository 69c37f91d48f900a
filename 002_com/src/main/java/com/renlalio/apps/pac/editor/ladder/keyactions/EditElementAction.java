package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;

/**
 * Opens the properties of the instruction at the cursor. A NULL cell stands for the instruction of
 * the rung getPosition() rows above it.
 */
public class EditElementAction extends KeyAction {

    @Override
    public boolean execute() {
        AdcInstruction inst = program.getInstructionAt(row, column);
        if (inst instanceof AdcInst_NULL) {
            inst = program.getInstructionAt(row - ((AdcInst_NULL) inst).getPosition(), column);
        }
        if (inst == null) {
            return false;
        }
        InstructionPropertiesAction action = InstructionPropertiesAction.getInstance();
        action.setUserData(inst);
        // The properties action takes the grid from this action.
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        return !action.isCancelled();
    }
}
