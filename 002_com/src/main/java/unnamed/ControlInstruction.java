/*
 * Maps a CNTRL instruction onto operand slots 1 to 12 of an array operation, with the control type
 * in slot 3 deciding which data operands are flagged and the one-shot setting written as 1 or 0
 * last.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CNTRL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ControlInstruction extends ArrayInstruction {

    public ControlInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        super(validator, "CNTRL", instruction, environment);
        AdcInst_CNTRL cntrlInstruction = (AdcInst_CNTRL) instruction;
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        int controlType = cntrlInstruction.getControlType();
        addIntValue(3, controlType);
        // The control array is unwrapped before binding, and its category comes from
        // getBaseCategory, which runs inside this constructor, so a subclass override cannot rely
        // on its own instance fields being set yet.
        addOutputDataChecked(4, unwrapArray(cntrlInstruction.getControlArray()), getBaseCategory(), true);
        addInputDataChecked(5, cntrlInstruction.getStartLocation(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(6, cntrlInstruction.getEndLocation(), TagCategory.CAT_NUMBER_IN, true);
        // Input and output are flagged only for control types 0 and 1.
        addInputDataChecked(7, cntrlInstruction.getInput(), TagCategory.CAT_BASE_IN, controlType == 0 || controlType == 1);
        addOutputDataChecked(8, cntrlInstruction.getOutput(), TagCategory.CAT_BASE_OUT, controlType == 0 || controlType == 1);
        addIntValue(9, validator.getTaskId());
        addIntValue(10, validator.getRungNumber());
        addOutputOperand(11, cntrlInstruction.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
        addIntValue(12, cntrlInstruction.getOneShot() ? 1 : 0);
    }

    protected TagCategory getBaseCategory() {
        return TagCategory.CAT_BASE_1D;
    }
}
