/*
 * Lays out a RAMP instruction: scan slot 1, the enable in slot 2, the rate in slot 3, the S-curve
 * option as 1 or 0 in slot 4, the acceleration in slot 5, and the input and output in slots 6 and
 * 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RAMP;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Ramp block
 */
public class RampBlock extends PortOperation {

    public RampBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "RAMP", decl, operand);
        AdcInst_RAMP ramp = (AdcInst_RAMP)decl;

        addScanL256(1);

        /*
         * 2 enable
         */
        addInputOperand(2, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 3 rate
         */
        AdcDataOperand rate = ramp.getFirstDerivativeParameter();
        addInputDataChecked(3, rate, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 4 scurve
         */
        boolean scurve = ramp.getSCurveOption();
        addIntValue(4, scurve?1:0);
        /*
         * 5 accel
         */
        AdcDataOperand accel = ramp.getSecondDerivativeParameter();
        // The acceleration's check flag is the S-curve option itself, so it is flagged only when
        // slot 4 holds 1.
        addInputDataChecked(5, accel, TagCategory.CAT_NUMBER_IN, scurve);
        /*
         * 6 input
         */
        AdcDataOperand input = ramp.getInput();
        addInputDataChecked(6, input, TagCategory.CAT_NUMBER_IN, true);
        /*
         * 7 output
         */
        AdcDataOperand output = ramp.getOutput();
        addOutputDataChecked(7, output, TagCategory.CAT_NUMBER_OUT, true);
    }

}
