/*
 * Builds the parameter list for a BVMOVE high-speed output instruction by filling numbered slots
 * from 3 to 91 with the add*Value and add*DataChecked helpers inherited from HsOutputFn. The
 * constructor first resolves the named high-speed module from the PLC configuration. If the module
 * is missing, an error is reported and slots 3 and 4 stay unset, but every later slot is still
 * added. From slot 14 on, each step gets a four-slot group holding jerk, direction, velocity and
 * ramp rate. The remaining slots copy options, status outputs and registration settings straight
 * from the instruction model.
 */
package unnamed;

import static unnamed.TagCategory.*;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_BVMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.util.Vector;

public class BvMoveInstruction extends HsOutputFn
{
    public BvMoveInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "BVMOVE", instruction, operand);

        AdcInst_BVMOVE ins = (AdcInst_BVMOVE)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
        String hsoName = ins.getModuleName();
        AdcHsModule hso = plc.getHsoModule(hsoName);
        if (hso == null)
        {
            // The error is recorded rather than thrown, so construction goes on and the channel,
            // status and step slots are still filled.
            validator.reportError(CompileError.ErrorCode.HS_MODULE_NOT_FOUND, hsoName);
        }
        else
        {
            // Slot 3 holds the module's command id and is set only when the lookup succeeded.
            addIntValue(3, hso.getCmdId());

            // HS_CHANNEL
            int[] parts = plc.getHsModuleLocation(hso);
            // Packs the location parts into one int, with parts[0] above bit 8, parts[1] in bits
            // 4-7 and parts[2] in bits 0-3. For example, parts {1,2,3} give 0x123 = 291. parts[1]
            // and parts[2] must each be below 16 to keep their fields apart.
            int module = (parts[0]<<8) | (parts[1]<<4) | parts[2];
            addIntValue(4, module);
        }

        // parm 5
        String chan = ins.getChannelNbr() + "";
        if (chan == null || chan.length() == 0)
        {
            validator.reportError(CompileError.ErrorCode.INVAL_CONST, chan);
        }
        // The channel number is converted to its string form and parsed with Integer.parseInt,
        // which throws NumberFormatException when that string is not a decimal int.
        int channel = Integer.parseInt(ins.getChannelNbr()+"");
        addIntValue(5, channel);

        // parm 6
        addOutputDataChecked(6, ins.getInProgressBit(), CAT_BOOLEAN_OUT, false);

        // parm 7
        addOutputDataChecked(7, ins.getCompleteBit(), CAT_BOOLEAN_OUT, false);

        // parm 8
        addIntValue(8, ins.getAddressingOpt());

        // parm 9
        addIntValue(9, ins.getSCurveOpt()?1:0);

        // parm 10
        addIntValue(10, ins.getStopOpt());

        // parm 11
        addOutputDataChecked(11, ins.getCurrentSegment(), CAT_NUMBER_OUT, false);
        // Move status and faulted segments are number output tags like slot 11, and both are
        // passed as not required.
        addOutputDataChecked(12, ins.getMoveStatus(), CAT_NUMBER_OUT, false);
        addOutputDataChecked(13, ins.getFaultedSegments(), CAT_NUMBER_OUT, false);

        // parm 14-77
        for(int s=0; s<AdcInst_BVMOVE.stepCount;s++)
        {
            // Each step takes four consecutive slots and idx is incremented after each add. Step 0
            // uses 14-17 and step 1 uses 18-21.
            int idx = 14 + s*4;
            // dOff equals the step index, and each of the three operand lists is read at that
            // position.
            int dOff = s;

            Vector segs = ins.getJerkValues();
            AdcDataOperand op = null;
            // A null list, or a step beyond the list's size, yields a null operand, which is then
            // passed with required set to false.
            if(segs!=null)
                op = (s>=segs.size()?null:(AdcDataOperand)segs.get(dOff));
            addInputDataChecked(idx++, op, CAT_NUMBER_IN, false);

            // Unlike the three operand lists, the direction list is read with no null or size
            // check, so it needs an entry for every step.
            int dir = ins.getDirectionValues().get(s);
            addIntValue(idx++, dir);

            segs = ins.getVelocityValues();
            op = null;
            if(segs!=null)
                op = (s>=segs.size()?null:(AdcDataOperand)segs.get(dOff));
            addInputDataChecked(idx++, op, CAT_NUMBER_IN, false);

            segs = ins.getRampRateValues();
            op = null;
            if(segs!=null)
                op = (s>=segs.size()?null:(AdcDataOperand)segs.get(dOff));
            addInputDataChecked(idx++, op, CAT_NUMBER_IN, false);
        }

        // parm 78
        addIntValue(78, ins.getEnableRegSetupOpt()?1:0);

        // parm 79
        addIntValue(79, ins.getEnableRegDelay()?1:0);

        // parm 80
        addInputDataChecked(80, ins.getDelayRegAction(), CAT_NUMBER_IN, false);

        // parm 81
        addIntValue(81, ins.getRegInput());

        // parm 82
        addIntValue(82, ins.getTurnOnOutputOpt()?1:0);

        // parm 83
        addIntValue(83, ins.getTurnOnOutput());

        // parm 84
        addIntValue(84, ins.getOutputType());

        // parm 85
        addInputDataChecked(85, ins.getOutputPulseTime(), CAT_NUMBER_IN, false);

        // parm 86
        addIntValue(86, ins.getDecelToStopOpt()?1:0);

        // parm 87
        addInputDataChecked(87, ins.getDecelToStop(), CAT_NUMBER_IN, false);

        // parm 88
        addIntValue(88, ins.getCaptureStoreCurrPosOpt()?1:0);

        // parm 89
        addOutputDataChecked(89, ins.getCapturePosition(), CAT_NUMBER_OUT, false);

        // parm 90
        addOutputDataChecked(90, ins.getEventCount(), CAT_NUMBER_OUT, false);

        // parm 91
        addIntValue(91, ins.getInputEdge());
    }
}
