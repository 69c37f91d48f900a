/*
 * Lays out a LEADLAG instruction in six slots: a scan slot, the rung input as boolean enable, the
 * checked numeric input, the lead gain and lag gain, and the checked numeric output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_LEADLAG;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * LEADLAG
 */
public class LeadLagBlock extends PortOperation {

    public LeadLagBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "LEADLAG", decl, operand);
        AdcInst_LEADLAG leadlag = (AdcInst_LEADLAG)decl;

        addScanL256(1);

        /*
         * 2 enable
         */
        addInputOperand(2, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 3 input
         */
        AdcDataOperand input = leadlag.getInputValue();
        addInputDataChecked(3, input, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 4 leadgain
         */
        AdcDataOperand lead = leadlag.getLeadGain();
        // Lead gain uses the unchecked addInputOperand, while lag gain below goes through the
        // checked variant.
        addInputOperand(4, lead, TagCategory.CAT_NUMBER_IN);

        /*
         * 5 laggain
         */
        AdcDataOperand lag = leadlag.getLagGain();
        addInputDataChecked(5, lag, TagCategory.CAT_NUMBER_IN, true);
        /*
         * 6 output
         */
        AdcDataOperand output = leadlag.getOutputValue();
        addOutputDataChecked(6, output, TagCategory.CAT_NUMBER_OUT, true);
    }

}
