/*
 * Lays out an LMT instruction: the enable in slot 1, the high and low limits and the input as
 * checked numeric inputs in slots 2 to 4, the high and low limit bits in slots 5 and 6, and the
 * limited output in slot 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_LMT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class LimitBlock extends PortOperation {

    public LimitBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "LMT", decl, operand);
        AdcInst_LMT lmt = (AdcInst_LMT)decl;
        /*
         * 1 enable
         */
        addInputOperand(1, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 2 hi
         */
        AdcDataOperand hi = lmt.getHLimit();
        addInputDataChecked(2, hi, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 3 lo
         */
        AdcDataOperand lo = lmt.getLLimit();
        addInputDataChecked(3, lo, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 4 input
         */
        AdcDataOperand input = lmt.getInput();
        addInputDataChecked(4, input, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 5 h bit
         */
        AdcDataOperand h = lmt.getHLimitBit();
        // The flag tests the very operand being bound, so it is true exactly when a high limit bit
        // was given; slot 6 does the same for the low bit.
        addOutputDataChecked(5, h, TagCategory.CAT_BOOLEAN_OUT, lmt.getHLimitBit() != null);
        /*
         * 6 l bit
         */
        AdcDataOperand l = lmt.getLLimitBit();
        addOutputDataChecked(6, l, TagCategory.CAT_BOOLEAN_OUT, lmt.getLLimitBit() != null);

        /*
         * 7 output
         */
        AdcDataOperand output = lmt.getOutput();
        addOutputDataChecked(7, output, TagCategory.CAT_NUMBER_OUT, true);
    }

}
