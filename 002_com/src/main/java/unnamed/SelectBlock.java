/*
 * Registers the operands of a SELECT block. The rung's boolean source goes at slot 1, eight
 * boolean select operands go at slots 2 to 9, eight numeric candidate inputs go at slots 10 to 17,
 * and the numeric output goes at slot 18.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SELECT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SelectBlock extends PortOperation {
    public SelectBlock(ProjectValidator validator, AdcInstruction line, Operand2 source) {
        super(validator, "SELECT", line, source);
        AdcInst_SELECT instruction = (AdcInst_SELECT)line;

        addInputOperand(1, source, TagCategory.CAT_BOOLEAN_IN);

        // Select n sits at slot n+1 and input n at slot n+9, so the two groups share one ordering;
        // select 3 is slot 4 and input 3 is slot 12. These go through addDataInput without a flag,
        // unlike the checked output.
        addDataInput(2, instruction.getSelect1(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(3, instruction.getSelect2(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(4, instruction.getSelect3(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(5, instruction.getSelect4(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(6, instruction.getSelect5(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(7, instruction.getSelect6(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(8, instruction.getSelect7(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(9, instruction.getSelect8(), TagCategory.CAT_BOOLEAN_IN);
        addDataInput(10, instruction.getInput1(), TagCategory.CAT_NUMBER_IN);
        addDataInput(11, instruction.getInput2(), TagCategory.CAT_NUMBER_IN);
        addDataInput(12, instruction.getInput3(), TagCategory.CAT_NUMBER_IN);
        addDataInput(13, instruction.getInput4(), TagCategory.CAT_NUMBER_IN);
        addDataInput(14, instruction.getInput5(), TagCategory.CAT_NUMBER_IN);
        addDataInput(15, instruction.getInput6(), TagCategory.CAT_NUMBER_IN);
        addDataInput(16, instruction.getInput7(), TagCategory.CAT_NUMBER_IN);
        addDataInput(17, instruction.getInput8(), TagCategory.CAT_NUMBER_IN);
        addOutputDataChecked(18, instruction.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    }
}
