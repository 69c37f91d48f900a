/*
 * Maps a BCPY block copy onto operand slots 1 to 13 of a port operation: environment first, then
 * the addScanL256 value, source and destination arrays, their bounds, the validator's task and
 * rung, and the overflow bit. The name and category parameters let other instructions reuse this
 * layout.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_BCPY;
import com.renlalio.common.model.instruction.AdcInstruction;

public class BlockCopyInstruction extends PortOperation {

    public BlockCopyInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 environment) {
        this(validator, "BCPY", instruction, environment, TagCategory.CAT_NUMBER_AR);
    }

    public BlockCopyInstruction(ProjectValidator validator, String name, AdcInstruction i, Operand2 environment, TagCategory baseCategory) {
        super(validator, name, i, environment);
        AdcInst_BCPY bcpyInstruction = (AdcInst_BCPY) i;
        addInputOperand(1, environment, TagCategory.CAT_BOOLEAN_IN);
        addScanL256(2);
        addInputDataChecked(3, bcpyInstruction.getSrcArray(), baseCategory, true);
        addOutputDataChecked(4, bcpyInstruction.getDestArray(), baseCategory, true);
        addInputDataChecked(5, bcpyInstruction.getSrcStartRow(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(6, bcpyInstruction.getSrcEndRow(), TagCategory.CAT_NUMBER_IN, true);
        // Source columns are flagged only when the source array is 2D, while source rows are
        // always flagged.
        boolean source2DTag = TagUtils.is2DArrayTag(bcpyInstruction.getSrcArray().getData());
        addInputDataChecked(7, bcpyInstruction.getSrcStartCol(), TagCategory.CAT_NUMBER_IN, source2DTag);
        addInputDataChecked(8, bcpyInstruction.getSrcEndCol(), TagCategory.CAT_NUMBER_IN, source2DTag);
        // The destination gets only a start row and column, both flagged just for a 2D
        // destination; no end bound is written.
        boolean dest2DTag = TagUtils.is2DArrayTag(bcpyInstruction.getDestArray().getData());
        addInputDataChecked(9, bcpyInstruction.getDestStartRow(), TagCategory.CAT_NUMBER_IN, dest2DTag);
        addInputDataChecked(10, bcpyInstruction.getDestStartCol(), TagCategory.CAT_NUMBER_IN, dest2DTag);
        addIntValue(11, validator.getTaskId());
        addIntValue(12, validator.getRungNumber());
        addOutputOperand(13, bcpyInstruction.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
    }
}
