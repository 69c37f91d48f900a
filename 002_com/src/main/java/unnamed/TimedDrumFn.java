/*
 * Builds the TEDRUM command block. Header slots 3 to 15 hold the parent input, time base, step
 * count, cycle settings and status outputs, with slots 4 and 5 unset. From slot 16, each step
 * takes five slots: duration, condition type, event, disable flag and output row count. The rows
 * of each step's output table follow all the step slots, three slots per used row. Slot 1 gets the
 * block size from the final index.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_TEDRUM;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.HashMap;
import java.util.Vector;

public class TimedDrumFn extends PortOperation
{

    public TimedDrumFn(ProjectValidator ei, AdcInstruction instruction, Operand2 parentOperand)
    {
        super(ei, "TEDRUM", instruction, parentOperand);

        AdcInst_TEDRUM inst = (AdcInst_TEDRUM) instruction;
        final boolean hidden = false;
        int ndx = 3;

        addScanL256(2);

        addInputOperand(ndx++, parentOperand, TagCategory.CAT_BOOLEAN_IN);

        // slots 4 and 5 are left unset
        ndx = 6;
        addIntValue(ndx++, inst.getTimeBaseType());
        int numSteps = inst.getNumberOfSteps();
        addIntValue(ndx++, numSteps);
        addIntValue(ndx++, inst.getLimitCycles() ? 1 : 0);
        addInputDataChecked(ndx++, inst.getRunCycles(),
                TagCategory.CAT_NUMBER_IN, hidden, new Object[0]);
        addInputDataChecked(ndx++, inst.getInitStep(),
                TagCategory.CAT_NUMBER_IN, hidden, new Object[0]);
        addIntValue(ndx++, inst.getDisableLowSteps() ? 1 : 0);

        addOutputDataChecked(ndx++, inst.getCurnStep(), TagCategory.CAT_NUMBER_OUT, hidden);
        addOutputDataChecked(ndx++, inst.getElapsedTime(), TagCategory.CAT_NUMBER_OUT, hidden);
        addOutputDataChecked(ndx++, inst.getCurnSeqCount(), TagCategory.CAT_NUMBER_OUT, hidden);
        addOutputOperand(ndx++, inst.getDone(), TagCategory.CAT_BOOLEAN_OUT);

        /*
         * Output table entries follow the fixed per-step slots
         */

        HashMap outputs = inst.getOutputTables();

        // Output rows start right after the last step's five slots; with 2 steps the steps fill 16
        // to 25 and the rows start at 26.
        ndx = 16 + numSteps * 5;
        for (int i = 0; i < numSteps; i++) {

            // Condition type 0 keeps a duration but no event, type 1 keeps an event but no
            // duration, and any other type keeps both. The null operand holds the slot in place.
            int type = inst.getConditionData().get(i);

            if (type != 1) {
                addDataInput(16 + i * 5,
                        inst.resolveOperand(inst.getDurationValues().get(i)),
                        TagCategory.CAT_NUMBER_IN);
            } else {
                // condition type 1 has no duration
                addInputOperandFlagged(16 + i * 5, (Operand2) null,
                        TagCategory.CAT_NUMBER_IN, false);
            }
            addNumberValue(17 + i * 5, ((Number) inst.getConditionData().get(i)));

            if (type != 0) {
                addDataInput(18 + i * 5,
                        inst.resolveOperand(inst.getEventValues().get(i)),
                        TagCategory.CAT_BOOLEAN_IN);
            } else {
                // condition type 0 has no event
                addInputOperandFlagged(18 + i * 5, (Operand2) null,
                        TagCategory.CAT_BOOLEAN_IN, false);
            }
            // The disable flag is written as 1 or 0 at the step's fourth slot.
            addIntValue(19 + i * 5, inst.getDisableStepData().get(i).
                    booleanValue() ? 1 : 0);

            {
                // The output tables are keyed by the step index as a string, so step 0 uses key
                // "0".
                Vector outputTable = (Vector) outputs.get(String.valueOf(i));
                int count = 0;
                if (outputTable != null) {
                    // At most 16 rows are read for each step, even if the table holds more.
                    for (int z = 0; z < 16 && z < outputTable.size(); z++) {
                        Vector outputRow = (Vector) outputTable.
                                get(z);

                        AdcDataOperand wire = null;
                        if (outputRow != null && !outputRow.isEmpty()) {
                            wire = inst.resolveOperand(
                                    (AdcDataOperand) outputRow.get(0));
                        }

                        // A row is used only when its first entry resolves to a non-null operand.
                        // It then takes three slots, the output plus entries 1 and 2, so it must
                        // hold at least three entries. Skipped rows take no slots and do not
                        // count.
                        if (wire != null && outputRow.size() > 0) {
                            addOutputDataChecked(ndx++, wire, TagCategory.CAT_ANY_OUT, hidden);

                            addInputDataChecked(ndx++,
                                    (AdcDataOperand) outputRow.get(1),
                                    TagCategory.CAT_ANY_IN, hidden, new Object[0]);
                            addInputDataChecked(ndx++,
                                    (AdcDataOperand) outputRow.get(2),
                                    TagCategory.CAT_ANY_IN, hidden, new Object[0]);
                            count++;
                        }
                    }
                }
                // The count of rows written goes to the step's fifth slot; step 0, for example,
                // uses slot 20.
                addIntValue(20 + i * 5, count);
            }
        }

        // The size is the last used slot times 4. For example, 2 steps with 3 used rows ends at
        // ndx 35, giving 136.
        addIntValue(1, (ndx - 1) * 4);

    }

}
