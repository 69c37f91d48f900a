/*
 * Lays out a COMP contact: the compare type as an integer in slot 1, the two operands as checked
 * numeric inputs in slots 2 and 3, and the rung statement as the boolean result in slot 4.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInstruction;

public class CompBlock extends ContactInstruction {
    public CompBlock(ProjectValidator validator, AdcInstruction instruction, Operand2 inputStatement) {

        // inputStatement is not passed to the parent; it is bound below as the result output
        // instead.
        super(validator, "COMP", instruction);

        AdcInst_COMP comp = (AdcInst_COMP) instruction;

        int compareType = comp.getCompareType();

        addIntValue(1, compareType);

        // Set the "=A"
        AdcDataOperand cmpOperand =  comp.getOperand();
        addInputDataChecked(2, cmpOperand, TagCategory.CAT_NUMBER_IN, true);

        //Set the "<B"
        AdcDataOperand cmpTarget = comp.getCompareTarget();
        addInputDataChecked(3, cmpTarget, TagCategory.CAT_NUMBER_IN, true);

        // Assign the result bit
        addOutputOperand(4, inputStatement, TagCategory.CAT_BOOLEAN_OUT);
    }

}
