/*
 * Writes the UPKW command block: parent input at slot 1, unpack type code at 2, source number at
 * 3, and the four byte-position outputs at slots 4 to 7 in order.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_UPKW;
import com.renlalio.common.model.instruction.AdcInstruction;

public class UnpackWordFn extends PortOperation
{
    public UnpackWordFn(ProjectValidator ei, AdcInstruction instruction, Operand2 parentOperand)
    {
        super(ei, "UPKW", instruction, parentOperand);
        AdcInst_UPKW inst = (AdcInst_UPKW) instruction;

        addInputOperand(1, parentOperand, TagCategory.CAT_BOOLEAN_IN);

        // The type code is written as given, with no range check in this class.
        addIntValue(2, inst.getUnpackType());

        addInputDataChecked(3, inst.getSource(),
                TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        // All four byte outputs are written on every build, at slots 4 to 7, whatever the unpack
        // type.
        addOutputDataChecked(4, inst.getBytePosition1(),
                TagCategory.CAT_NUMBER_OUT, false);
        addOutputDataChecked(5, inst.getBytePosition2(),
                TagCategory.CAT_NUMBER_OUT, false);
        addOutputDataChecked(6, inst.getBytePosition3(),
                TagCategory.CAT_NUMBER_OUT, false);
        addOutputDataChecked(7, inst.getBytePosition4(),
                TagCategory.CAT_NUMBER_OUT, false);
    }
}
