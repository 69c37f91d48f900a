/*
 * Lays out a MINMAX instruction: scan slot 1, the enable in slot 2, the checked numeric input in
 * slot 4, and the maximum and minimum as checked numeric outputs in slots 5 and 6; slot 3 is not
 * added here.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MINMAX;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * @eltype MINMAX
 */
public class MinMaxBlock extends PortOperation {

    public MinMaxBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "MINMAX", decl, operand);
        AdcInst_MINMAX minmax = (AdcInst_MINMAX)decl;

        addScanL256(1);
        /*
         * 2 enable
         */
        addInputOperand(2, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 4 input
         */
        AdcDataOperand input = minmax.getInput();
        addInputDataChecked(4, input, TagCategory.CAT_NUMBER_IN, true);
        /*
         * 5 max output
         * 6 min output
         */
        addOutputDataChecked(5, minmax.getMaxValue(), TagCategory.CAT_NUMBER_OUT, true);
        addOutputDataChecked(6, minmax.getMinValue(), TagCategory.CAT_NUMBER_OUT, true);
    }

}
