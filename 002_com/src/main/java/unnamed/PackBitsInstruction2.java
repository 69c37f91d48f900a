/*
 * Builds the PKB instruction's operands: slot 1 takes parent as a boolean input, slots 2 to 33
 * take 32 boolean bit inputs, and slot 34 takes the hex integer output.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKB;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Vector;

public class PackBitsInstruction2 extends PortOperation
{
    public PackBitsInstruction2(
            ProjectValidator context,
            AdcInstruction   inst,
            Operand2           parent)
    {
        super(context, "PKB", inst, parent);
        AdcInst_PKB pkb = (AdcInst_PKB)inst;
        Vector bits = pkb.getBits();
        int numBits = bits.size();
        
        addInputOperand(1, parent, TagCategory.CAT_BOOLEAN_IN);

        // There are always 32 bit slots; indexes past the list's size pass null to resolveOperand,
        // e.g. with 20 bits, slots 22 to 33 get resolved nulls.
        for (int i = 0; i < 32; i++)
        {
            AdcDataOperand data = (i < numBits) ? (AdcDataOperand)bits.get(i) : null;
            data = pkb.resolveOperand(data);
            Object[] dataAdcTag = new Object[0];
            reportIf( data == null, dataAdcTag);
            AdcAbstractTag buffer = data.getData();
            // A data value that is an empty String sets the slot's operand to null before it is
            // added.
            if ((Object)buffer instanceof String)
            {
                String buffer1 = (String)(Object)buffer;
                if (buffer1.equals(""))
                    data = null;
            }
            else if (buffer instanceof AdcConstTag)
            {
                // The constant tag object itself is changed in place, e.g. 5 becomes true and 0
                // becomes false.
                if (!TagUtils.isBooleanTag((AdcConstTag)buffer))
                {
                    // turn a non-boolean constant into a boolean one
                    ((AdcConstTag)buffer).setConstValue(((AdcConstTag)buffer).getNumber().intValue() != 0);
                }
            }
            
            addDataInput(i+2,
                        data, TagCategory.CAT_BOOLEAN_IN );
        }
        
        // Slot 34 comes right after the last bit slot, 33.
        addOutputDataChecked(34,
            pkb.getOutput(),
            TagCategory.CAT_HEX_INTEGER_OUT, true);
    }
}
