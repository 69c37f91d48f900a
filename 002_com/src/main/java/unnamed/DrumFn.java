/*
 * Builds the TDRUM command block. Header slots hold the parent input, time base, step count and
 * three status outputs. Sixteen output operands follow at slots 11 to 26, then four slots per step
 * from slot 27: duration, condition type, event and the step's sixteen output bits packed into one
 * integer. Slot 1 gets the block size worked out from the step count.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TDRUM;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;

public class DrumFn extends PortOperation
{

    public DrumFn(ProjectValidator ei, AdcInstruction instruction, Operand2 parentOperand)
    {
        super(ei, "TDRUM", instruction, parentOperand);
        AdcInst_TDRUM inst = (AdcInst_TDRUM) instruction;
        final int numShorts = 2;

        addScanL256(numShorts);

        addInputOperand(3, parentOperand, TagCategory.CAT_BOOLEAN_IN);

        addIntValue(6, inst.getTimeBaseType());
        int numSteps = inst.getNumberOfSteps();
        addIntValue(7, numSteps);

        addOutputOperand(8, inst.getStepNumber(), TagCategory.CAT_NUMBER_OUT);
        addOutputOperand(9, inst.getElapsedTime(), TagCategory.CAT_NUMBER_OUT);
        addOutputOperand(10, inst.getDone(), TagCategory.CAT_BOOLEAN_OUT);

        /*
         * Size of the block, stored in slot 1
         */
        int size = (26 + numSteps * 4) * 4;
        // The size counts the 26 fixed slots plus four per step, times 4. For example, 3 steps
        // gives (26 + 12) * 4 = 152.
        addIntValue(1, size);

        final int boolBase = 11;

        // The outputs are resolved by name, getOutput1 to getOutput16, and output i lands at slot
        // 10 + i.
        for (int i = 1; i <= 16; i++) {
            addOutputOperand(boolBase - 1 + i,
                    (AdcDataOperand) resolveOperand("getOutput" + i, null),
                    TagCategory.CAT_BOOLEAN_OUT);
        }

        // per step: duration, condition, event and the packed output bits

        final int base = 27;
        final int per = 4;
        HashMap outputs = inst.getOutputValues();

        // Step j uses slots 27 + 4j to 30 + 4j; step 2, for example, uses 35 to 38. Each per-step
        // list must have an entry for every step.
        for (int j = 0; j < numSteps; j++) {

            addInputDataChecked(base + j * per,
                    inst.resolveOperand(inst.getDurationValues().get(j)),
                    TagCategory.CAT_NUMBER_IN, false, new Object[0]);
            addNumberValue(base + 1 + j * per,
                    (Number) inst.getConditionData().get(j));
            addInputDataChecked(base + 2 + j * per,
                    inst.resolveOperand(inst.getEventValues().get(j)),
                    TagCategory.CAT_BOOLEAN_IN, false, new Object[0]);

            int out = 0;

            for (int i = 0; i < 16; i++) {
                // The map key puts the step in the high 16 bits and the bit in the low bits, so
                // step 1 bit 3 is 65539. A true value sets bit i of out.
                Boolean bit = (Boolean) outputs.get(Integer.valueOf((j << 16) + i));
                out |= bit.booleanValue() ? 1 << i : 0;
            }
            addIntValue(base + 3 + j * per, out);
        }
    }

}
