/*
 * AEX: slot 1 is a label and 2 the rung; the inputs are the source string, the index and the byte
 * count at 3 to 5, the swap type is a constant at 6, and the destination string output is at 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AexInstruction extends PortOperation {

    public AexInstruction(ProjectValidator context, AdcInstruction inst, Operand2 vbrp) {
		super(context, "AEX", inst, vbrp);

    	AdcInst_AEX aIf = (AdcInst_AEX)inst;
        createLabel(1);

        connectInput(2, vbrp, TagCategory.CAT_BOOLEAN_IN);

        addRequiredInput(3, aIf.getSourceTag(), TagCategory.CAT_STRING_IN, true);
        addRequiredInput(4, aIf.getIndexNumber(), TagCategory.CAT_NUMBER_IN, true);
        addRequiredInput(5, aIf.getNumberOfBytes(), TagCategory.CAT_NUMBER_IN, true);
        
        
        setConstant(6, aIf.getSwapType());        
        addRequiredOutput(7, aIf.getDestTag(), TagCategory.CAT_STRING_OUT, true);
        
    }

}
