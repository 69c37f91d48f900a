/*
 * Writes the UNPKB command block: parent input at slot 1, integer source at 2, then 32 bit outputs
 * at slots 3 to 34. Bits past the instruction's list, bits that resolve to null and bits marked
 * not applicable get a null operand. Every one of the 32 slots is written either way.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UNPKB;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class UnpackBitsFn extends PortOperation
{
    public UnpackBitsFn(ProjectValidator ei, AdcInstruction instruction, Operand2 parentOperand)
    {
        super(ei, "UNPKB", instruction, parentOperand);
        AdcInst_UNPKB inst = (AdcInst_UNPKB) instruction;
        Vector outputs = inst.getBits();

        addInputOperand(1, parentOperand, TagCategory.CAT_BOOLEAN_IN);

        addInputDataChecked(2, inst.getInput(),
                TagCategory.CAT_INTEGER_IN, true, new Object[0]);

        // Entries past the 32nd in the list are never read.
        int cnt = outputs.size();
        final int maxCt = 32;

        // Bit i goes to slot i + 3, so bit 0 lands at 3 and bit 31 at 34.
        for(int i = 0; i < maxCt; i++) {
            AdcDataOperand output = inst.resolveOperand(
                    i < cnt ? (AdcDataOperand) outputs.get(i) : null);

            if (output != null) {
                /*
                 * An empty string data value marks a bit that is not
                 * applicable; such a bit gets no operand.
                 */
                AdcAbstractTag data  = output.getData();
                if (data != null && (Object) data instanceof String &&
                    ((String) (Object) data).equals(""))
                         {
                    output = null;
                }
            }

            addOutputOperand(i + 3, output, TagCategory.CAT_BOOLEAN_OUT);
        }
    }
}
