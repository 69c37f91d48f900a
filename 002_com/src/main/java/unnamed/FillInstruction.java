/*
 * Maps a FILL instruction onto operand slots 1 to 11 of a port operation, writing one source value
 * into a range of the destination array. The longer constructor lets callers choose both
 * categories; the short one uses a numeric array and a numeric input.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_FILL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class FillInstruction extends PortOperation {

    public FillInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        this(validator, "FILL", instruction, environment, TagCategory.CAT_NUMBER_AR, TagCategory.CAT_NUMBER_IN);
    }

    public FillInstruction(ProjectValidator validator, String name, AdcInstruction instruction, Operand2 environment, TagCategory destArrayCategory, TagCategory srcDataCategory) {
        super(validator, name, instruction, environment);
        AdcInst_FILL i = (AdcInst_FILL) instruction;
        addInputOperand(1, environment, TagCategory.CAT_BOOLEAN_IN);
        addScanL256(2);
        addInputDataChecked(3, i.getSrcFillData(), srcDataCategory, true);
        addOutputDataChecked(4, i.getDestArray(), destArrayCategory, true);
        addInputDataChecked(5, i.getDestStartRow(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(6, i.getDestEndRow(), TagCategory.CAT_NUMBER_IN, true);
        // Start and end columns are flagged only for a 2D destination; rows are always flagged.
        boolean end2DTag = TagUtils.is2DArrayTag(i.getDestArray().getData());
        addInputDataChecked(7, i.getDestStartCol(), TagCategory.CAT_NUMBER_IN, end2DTag);
        addInputDataChecked(8, i.getDestEndCol(), TagCategory.CAT_NUMBER_IN, end2DTag);
        // Slots 9 and 10 record the validator's current task id and rung number.
        addIntValue(9, validator.getTaskId());
        addIntValue(10, validator.getRungNumber());
        addOutputOperand(11, i.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
