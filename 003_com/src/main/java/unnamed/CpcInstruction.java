/*
 * CPC copy between a string and a one-dimensional hex integer array; slot 1 is a label, 2 the rung
 * and 3 the copy type.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInstruction;

public class CpcInstruction extends PortOperation {

    public CpcInstruction(ProjectValidator context, AdcInstruction inst, Operand2 rung) {
        super(context, "CPC", inst, rung);
        AdcInst_CPC cpcInst = (AdcInst_CPC) inst;
        addScanL256(1);

        addInputOperand(2, rung, TagCategory.CAT_BOOLEAN_IN);

        addIntValue(3, cpcInst.getCopyType());
        // Copy type 0 reads a string at 4 and writes the array at 5; any other value copies the
        // other way.
        if(cpcInst.getCopyType() == 0){
            addInputDataChecked(4, cpcInst.getSourceTag(), TagCategory.CAT_STRING_IN, true);
            addOutputDataChecked(5, cpcInst.getDestTag(), TagCategory.CAT_HEX_INTEGER_1D, true);

        }else{
            addInputDataChecked(4, cpcInst.getSourceTag(), TagCategory.CAT_HEX_INTEGER_1D, true);
            addOutputDataChecked(5, cpcInst.getDestTag(), TagCategory.CAT_STRING_OUT, true);
        }

    }

}
