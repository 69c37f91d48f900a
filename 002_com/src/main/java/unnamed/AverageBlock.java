/*
 * Lays out an AVGC instruction: a scan slot from addScanL256 in slot 1, the rung input as boolean
 * enable in slot 2, the averaging constant as an unchecked numeric input in slot 3, and the
 * checked numeric input and output in slots 4 and 5.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AVGC;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AverageBlock extends PortOperation {

    public AverageBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "AVGC", decl, operand);
        AdcInst_AVGC avgc = (AdcInst_AVGC)decl;
        // Filling slot 1 here moves the enable to slot 2, unlike blocks that start with it.
        addScanL256(1);
        /*
         * 2 enable
         */
        addInputOperand(2, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 3 avgconst
         */
        AdcDataOperand avg = avgc.getAverageConstant();
        addInputOperand(3, avg, TagCategory.CAT_NUMBER_IN);

        /*
         * 4 input
         */
        AdcDataOperand input = avgc.getInput();
        addInputDataChecked(4, input, TagCategory.CAT_NUMBER_IN, true);

        /*
         * 5 output
         */
        AdcDataOperand output = avgc.getOutput();
        addOutputDataChecked(5, output, TagCategory.CAT_NUMBER_OUT, true);
    }

}
