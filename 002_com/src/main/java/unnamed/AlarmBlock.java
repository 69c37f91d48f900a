/*
 * Lays out an ALRM instruction: the rung input as boolean enable in slot 1, the monitored value as
 * a checked numeric input in slot 2, the four thresholds from high-high to low-low in slots 3 to
 * 6, and the four alarm bits in slots 7 to 10 in the same order.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ALRM;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AlarmBlock extends PortOperation {

    public AlarmBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "ALRM", decl, operand);
        AdcInst_ALRM alrm = (AdcInst_ALRM)decl;
        /*
         * 1 enable
         */
        addInputOperand(1, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 2 input
         */
        AdcDataOperand input = alrm.getInput();
        addInputDataChecked(2, input, TagCategory.CAT_NUMBER_IN, true);
        /*
         * 3 hhlevel
         * 4 hlevel
         * 5 llevel
         * 6 lllevel
         */
        AdcDataOperand hh = alrm.getHhLevel();
        // Thresholds go through addInputOperand, which takes no check flag, unlike the monitored
        // input above.
        addInputOperand(3, hh, TagCategory.CAT_NUMBER_IN);
        AdcDataOperand h = alrm.getHLevel();
        addInputOperand(4, h, TagCategory.CAT_NUMBER_IN);
        AdcDataOperand l = alrm.getLLevel();
        addInputOperand(5, l, TagCategory.CAT_NUMBER_IN);
        AdcDataOperand ll = alrm.getLlLevel();
        addInputOperand(6, ll, TagCategory.CAT_NUMBER_IN);

        /*
         * 7 hh bit
         * 8 h bit
         * 9 l bit
         * 10 ll bit
         */
        addOutputDataChecked(7, alrm.getHhBit(), TagCategory.CAT_BOOLEAN_OUT, alrm.getHhLevel() != null);
        // Each bit's check flag is true only when its own threshold is non-null, so thresholds and
        // bits must keep the same order: slot 8 pairs with slot 4, slot 10 with slot 6.
        addOutputDataChecked(8, alrm.getHBit(), TagCategory.CAT_BOOLEAN_OUT, alrm.getHLevel() != null);
        addOutputDataChecked(9, alrm.getLBit(), TagCategory.CAT_BOOLEAN_OUT, alrm.getLLevel() != null);
        addOutputDataChecked(10, alrm.getLlBit(), TagCategory.CAT_BOOLEAN_OUT, alrm.getLlLevel() != null);
    }

}
