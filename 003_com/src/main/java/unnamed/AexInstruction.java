/*
 * AEX: slot 1 is a label and 2 the rung; the inputs are the source string, the index and the byte
 * count at 3 to 5, the swap type is a constant at 6, and the destination string output is at 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AexInstruction extends PortOperation {

    public AexInstruction(ProjectValidator context, AdcInstruction inst, Operand2 rung) {
		super(context, "AEX", inst, rung);

    	AdcInst_AEX aexInst = (AdcInst_AEX)inst;
        addScanL256(1);

        addInputOperand(2, rung, TagCategory.CAT_BOOLEAN_IN);

        addInputDataChecked(3, aexInst.getSourceTag(), TagCategory.CAT_STRING_IN, true);
        addInputDataChecked(4, aexInst.getIndexNumber(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(5, aexInst.getNumberOfBytes(), TagCategory.CAT_NUMBER_IN, true);
        
        
        addIntValue(6, aexInst.getSwapType());        
        addOutputDataChecked(7, aexInst.getDestTag(), TagCategory.CAT_STRING_OUT, true);
        
    }

}
