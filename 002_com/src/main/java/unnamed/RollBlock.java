/*
 * Registers the operands of a ROLL instruction. The rung's boolean source goes at slot 1, current
 * roll diameter, caliper and core outer diameter go as numeric inputs at slots 2 to 4, and the
 * numeric result goes at slot 5, each data operand with a true flag.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ROLL;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RollBlock extends PortOperation {
    public RollBlock(ProjectValidator validator, AdcInstruction line, Operand2 source) {
        super(validator, "ROLL", line, source);
        AdcInst_ROLL instruction = (AdcInst_ROLL)line;

        addInputOperand(1, source, TagCategory.CAT_BOOLEAN_IN);
        addInputDataChecked(2, instruction.getCurrentRollDiameter(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(3, instruction.getCaliper(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(4, instruction.getCoreOD(), TagCategory.CAT_NUMBER_IN, true);
        addOutputDataChecked(5, instruction.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    }

}
