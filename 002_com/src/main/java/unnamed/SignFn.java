/*
 * Writes the SIGN command block: parent input at slot 1, direction flag at 2, signed input at 3
 * and signed output at 4. For example, direction 1 writes 0, while directions 0 or 2 write 1.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SIGN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SignFn extends PortOperation
{
    public SignFn(ProjectValidator ei, AdcInstruction instruction, Operand2 parentOperand)
    {
        super(ei, "SIGN", instruction, parentOperand);
        AdcInst_SIGN inst = (AdcInst_SIGN) instruction;

        addInputOperand(1, parentOperand, TagCategory.CAT_BOOLEAN_IN);

        // direction 1 is encoded as 0, any other direction as 1
        int dir = inst.getConvertDir();
        addIntValue(2, dir == 1 ? 0 : 1);

        addInputDataChecked(3, inst.getInput(),
                TagCategory.CAT_SIGNED_INTEGER_IN, true, new Object[0]);
        addOutputDataChecked(4, inst.getOutput(),
                TagCategory.CAT_SIGNED_INTEGER_OUT, true);
    }
}
