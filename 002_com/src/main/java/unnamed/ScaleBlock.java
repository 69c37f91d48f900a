/*
 * Registers the operands of a SCALE instruction: the rung's boolean source at slot 1, the numeric
 * range bounds and the value to scale at slots 2 to 6, and the scaled output at slot 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ScaleBlock extends PortOperation {
    public ScaleBlock(ProjectValidator validator, AdcInstruction line, Operand2 source) {
        super(validator, "SCALE", line, source);
        AdcInst_SCALE instruction = (AdcInst_SCALE) line;

        addInputOperand(1, source, TagCategory.CAT_BOOLEAN_IN);

        // Bounds go maximum before minimum: input max at 2 and min at 3, output max at 4 and min
        // at 5.
        addInputDataChecked(2, instruction.getInputMax(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(3, instruction.getInputMin(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(4, instruction.getOutputMax(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(5, instruction.getOutputMin(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(6, instruction.getInput(), TagCategory.CAT_NUMBER_IN, true);
        addOutputDataChecked(7, instruction.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    }

}
