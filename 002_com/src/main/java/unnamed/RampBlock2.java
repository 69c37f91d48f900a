/*
 * Builds the operand slots of an RMPGEN instruction: a scan value at slot 1, the rung's boolean
 * source at slot 2, ramp limits, option and rates at slots 5 to 9, and the current-value and
 * overflow outputs at slots 10 and 11.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RMPGEN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class RampBlock2 extends PortOperation {
    public RampBlock2(ProjectValidator validator, AdcInstruction line, Operand2 source) {
        super(validator, "RMPGEN", line, source);
        AdcInst_RMPGEN instruction = (AdcInst_RMPGEN) line;

        addScanL256(1);
        addInputOperand(2, source, TagCategory.CAT_BOOLEAN_IN);

        boolean rampOption = instruction.getRampOption();
        // The minimum and maximum each get a true flag only when the instruction holds a value for
        // them.
        addInputDataChecked(5, instruction.getMinOutputValue(), TagCategory.CAT_NUMBER_IN, instruction.getMinOutputValue() != null);
        addInputDataChecked(6, instruction.getMaxOutputValue(), TagCategory.CAT_NUMBER_IN, instruction.getMaxOutputValue() != null);
        addIntValue(7, rampOption ? 1 : 0);
        addInputDataChecked(8, instruction.getCountRampRate(), TagCategory.CAT_NUMBER_IN, true);
        // The soft-time flag follows the ramp option, which slot 7 also records as 1 or 0.
        addInputDataChecked(9, instruction.getCountRampSoftTime(), TagCategory.CAT_NUMBER_IN, rampOption);
        addOutputDataChecked(10, instruction.getCurrentValue(), TagCategory.CAT_NUMBER_OUT, true);
        addDataOutput(11, instruction.getOverflowBit(), TagCategory.CAT_BOOLEAN_OUT);
    }

}
