/*
 * Turns an ASTAT instruction into numbered operand slots of an array operation in one constructor
 * pass: scan value and environment, source array and bounds, output, statistic type, the
 * validator's current task and rung, and the overflow bit in slot 14. The short constructor uses
 * CAT_ANY_AR; the longer one takes another name and category.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ASTAT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AstatInstruction extends ArrayInstruction {

    public AstatInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        this(validator, "ASTAT", instruction, environment, TagCategory.CAT_ANY_AR);
    }

    public AstatInstruction(ProjectValidator validator, String name, AdcInstruction instruction, Operand2 environment, TagCategory baseCategory) {
        super(validator, name, instruction, environment);
        AdcInst_ASTAT astatInstruction = (AdcInst_ASTAT) instruction;
        addScanL256(1);
        addInputOperand(2, environment, TagCategory.CAT_BOOLEAN_IN);
        addOutputDataChecked(3, astatInstruction.getSourceArray(), baseCategory, true);
        // Row bounds are flagged only for a 2D source array, while column bounds always are.
        boolean tag2D = TagUtils.is2DArrayTag(astatInstruction.getSourceArray().getData());
        addInputDataChecked(4, astatInstruction.getSourceStartRow(), TagCategory.CAT_NUMBER_IN, tag2D);
        addInputDataChecked(5, astatInstruction.getSourceEndRow(), TagCategory.CAT_NUMBER_IN, tag2D);
        addInputDataChecked(6, astatInstruction.getSourceStartColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(7, astatInstruction.getSourceEndColumn(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(8, astatInstruction.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
        int statType = astatInstruction.getStatType();
        addIntValue(9, statType);
        // The thresholds are flagged by statistic type: greater-than only for type 5, less-than
        // only for type 6, and neither for other types.
        addInputDataChecked(10, astatInstruction.getGreaterThanValue(), TagCategory.CAT_NUMBER_IN, statType == 5);
        addInputDataChecked(11, astatInstruction.getLessThanValue(), TagCategory.CAT_NUMBER_IN, statType == 6);
        addIntValue(12, validator.getTaskId());
        addIntValue(13, validator.getRungNumber());
        addOutputOperand(14, astatInstruction.getOverFlow(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
