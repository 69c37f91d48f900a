/*
 * Lays out a CHG instruction in five slots: a scan slot from addScanL256 first, the rung input as
 * boolean enable in slot 2, the sample rate and input as checked numeric inputs in slots 3 and 4,
 * and the checked numeric output in slot 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CHG;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ChangeBlock extends PortOperation {

    public ChangeBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "CHG", decl, operand);
        AdcInst_CHG chg = (AdcInst_CHG)decl;

        addScanL256(1);

        /*
         * 2 enable
         */
        addInputOperand(2, operand, TagCategory.CAT_BOOLEAN_IN);

        /*
         * 3 sample rate
         */
        AdcDataOperand samplerate = chg.getSampleRate();
        // Unlike the averaging constant in AverageBlock, the sample rate goes through the checked
        // variant.
        addInputDataChecked(3, samplerate, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 4 input
         */
        AdcDataOperand input = chg.getInput();
        addInputDataChecked(4, input, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 5 output
         */
        AdcDataOperand output = chg.getOutput();
        addOutputDataChecked(5, output, TagCategory.CAT_NUMBER_OUT, true);
    }

}
