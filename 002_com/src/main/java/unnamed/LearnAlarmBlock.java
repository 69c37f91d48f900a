/*
 * Lays out an LALRM instruction: the enable in slot 1, the high and low values in slots 4 and 5,
 * the monitored input in slot 6, the high and low bits in slots 7 and 8, and the learned levels in
 * slots 9 and 10; slots 2 and 3 are not added here.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_LALRM;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * @eltype LALRM
 */
public class LearnAlarmBlock extends PortOperation {

    public LearnAlarmBlock(ProjectValidator validator, AdcInstruction decl, Operand2 operand) {
        super(validator, "LALRM", decl, operand);
        AdcInst_LALRM lalrm = (AdcInst_LALRM)decl;
        /*
         * 1 enable
         */
        addInputOperand(1, operand, TagCategory.CAT_BOOLEAN_IN);
        /*
         * 4 hv
         */
        AdcDataOperand hv = lalrm.getHValue();
        // The high value and high bit are flagged only when the high learn enable is non-null; the
        // low pair likewise follows the low learn enable.
        addInputDataChecked(4, hv, TagCategory.CAT_NUMBER_IN, lalrm.getHLearnEnable() != null);
        /*
         * 5 lv
         */
        AdcDataOperand lv = lalrm.getLValue();
        addInputDataChecked(5, lv, TagCategory.CAT_NUMBER_IN, lalrm.getLLearnEnable() != null);
        /*
         * 6 input
         */
        AdcDataOperand input = lalrm.getInput();
        addInputDataChecked(6, input, TagCategory.CAT_NUMBER_IN, true);
        /*
         * 7 h bit output
         * 8 l bit output
         */
        addOutputDataChecked(7, lalrm.getHBit(), TagCategory.CAT_BOOLEAN_OUT, lalrm.getHLearnEnable() != null);
        addOutputDataChecked(8, lalrm.getLBit(), TagCategory.CAT_BOOLEAN_OUT, lalrm.getLLearnEnable() != null);
        /*
         * 9 hlearn output
         * 10 llearn output
         */
        addOutputOperand(9, lalrm.getHLearn(), TagCategory.CAT_NUMBER_OUT);
        // Both learned outputs are bound unchecked, whatever the learn enables hold.
        addOutputOperand(10, lalrm.getLLearn(), TagCategory.CAT_NUMBER_OUT);
    }

}
