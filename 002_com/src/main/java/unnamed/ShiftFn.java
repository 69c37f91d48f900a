/*
 * Writes the SHFT command block at fixed slots: parent input at 2, shifted value at 3, shift count
 * at 4, direction code at 5, output at 6, then the sign-bit flag, shift-in bit and one-shot flag
 * at 7 to 9.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SHFT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ShiftFn extends PortOperation
{
    /**
     * Each direction index maps to itself. An index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[]shiftDirectionMap = new int[] {0,1,2,3};

    public ShiftFn(ProjectValidator ei, AdcInstruction instruction, Operand2 parentOperand)
    {
        super(ei, "SHFT", instruction, parentOperand);
        AdcInst_SHFT inst = (AdcInst_SHFT) instruction;

        addScanL256(1);

        addInputOperand(2, parentOperand, TagCategory.CAT_BOOLEAN_IN);
        addInputDataChecked(3, inst.getInput(),
                TagCategory.CAT_HEX_INTEGER_IN, true, new Object[0]);
        addInputDataChecked(4, inst.getShiftNumber(),
                TagCategory.CAT_NUMBER_IN, true, new Object[0]);

        // 4 direction codes, mapped directly here
        addIntValue(5, shiftDirectionMap[inst.getShiftDirection()]);

        addOutputDataChecked(6, inst.getOutput(),
                TagCategory.CAT_HEX_INTEGER_OUT, true);
        // The sign-bit and one-shot options are written as 1 or 0.
        addIntValue(7, inst.getInclSignBit() ? 1 : 0);

        addDataInput(8, inst.getShiftBitIn(), TagCategory.CAT_BOOLEAN_IN);
        addIntValue(9, inst.getOneShot() ? 1 : 0);
    }

}
