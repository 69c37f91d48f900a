/*
 * Lays out the RPS instruction as a block of numbered words. The block holds the mode, flow input,
 * table unit, four outputs and the step count, then three number operands per step. Word 1
 * receives the block's total size.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/**
 * Block for the RPS instruction.
 */
public class RpsBlock extends Branch {

    public RpsBlock(CompileContext context, AdcInstruction instruction, InputSignal flowIn) {
        super(context, "RPS", instruction, flowIn);
        AdcInst_RPS rps = (AdcInst_RPS) instruction;
        setMode(2);
        setInput(3, flowIn, SignalCategory.CAT_BOOLEAN_IN);
        setWord(7, rps.getTableUnit());
        setOutput(8, rps.getOutput(), SignalCategory.CAT_NUMBER_OUT, true);
        setOutput(9, rps.getCurrentStep(), SignalCategory.CAT_NUMBER_OUT, false);
        setOutput(10, rps.getCompleteBit(), SignalCategory.CAT_BOOLEAN_OUT, false);
        setOutput(11, rps.getElapsedStep(), SignalCategory.CAT_NUMBER_OUT, false);
        int nbrOfSteps = rps.getNbrOfSteps();
        setWord(12, nbrOfSteps);
        Vector setpointValues = rps.getSetpointValues();
        Vector rampTimes = rps.getRampTimes();
        Vector soakTimes = rps.getSoakTimes();
        // three operands per step: setpoint, ramp time, soak time
        for (int i = 0; i < nbrOfSteps; i++) {
            setOperand(13 + i * 3, rps.resolveOperand((AdcDataOperand) setpointValues.get(i), true),
                    SignalCategory.CAT_NUMBER_IN, true, new Object[0]);
            setOperand(14 + i * 3, rps.resolveOperand((AdcDataOperand) rampTimes.get(i), true),
                    SignalCategory.CAT_NUMBER_IN, true, new Object[0]);
            setOperand(15 + i * 3, rps.resolveOperand((AdcDataOperand) soakTimes.get(i), true),
                    SignalCategory.CAT_NUMBER_IN, true, new Object[0]);
        }
        // The highest word index used is 12 + 3n, so with 3 steps that is 21 and word 1 receives
        // 84.
        setWord(1, (12 + nbrOfSteps * 3) * 4);
    }

}
