/*
 * Builds the PKW instruction's operands in slots 1 to 7: parent as a boolean input, the pack type
 * as an integer, four byte positions as numeric inputs and the destination as a numeric output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PKW;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PackWordInstruction extends PortOperation
{
    public PackWordInstruction(
            ProjectValidator context,
            AdcInstruction   inst,
            Operand2           parent)
    {
        super(context, "PKW", inst, parent);

        AdcInst_PKW pkw = (AdcInst_PKW)inst;
        addInputOperand(1,  // enabling input
                        parent,
                        TagCategory.CAT_BOOLEAN_IN);

        // The pack type is stored as a plain integer value, not as a checked data operand.
        addIntValue(2,pkw.getPackType());
        addInputDataChecked(3,pkw.getBytePosition1(), TagCategory.CAT_NUMBER_IN, false );
        addInputDataChecked(4,pkw.getBytePosition2(), TagCategory.CAT_NUMBER_IN, false );
        addInputDataChecked(5,pkw.getBytePosition3(), TagCategory.CAT_NUMBER_IN, false );
        addInputDataChecked(6,pkw.getBytePosition4(), TagCategory.CAT_NUMBER_IN, false );
        addOutputDataChecked(7, 
            pkw.getDestination(),
            TagCategory.CAT_NUMBER_OUT, true);
    }
}
