/*
 * Builds the parameter list for a GOTO homing instruction on a motion output module as slots 3 to
 * 21. When the module is found, slots 3 to 5 get its high-speed type, command id and packed
 * location. Otherwise an error is reported, those three slots stay unset, and the rest are still
 * added. The later slots copy homing speeds, rates, switch inputs and edges, the set-position
 * option and value, and the move status output from the instruction.
 */
package unnamed;

import static unnamed.TagCategory.*;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

public class HomeInstruction extends HsOutputFn
{
    public HomeInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "GOTO", instruction, operand);

        AdcInst_GOTO ins = (AdcInst_GOTO)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
        String mosName = ins.getModuleName();
        HsNamedModuleDictionaryIfc mos = plc.getMotionOutputModule(mosName);
        if (mos == null)
        {
            // The error is recorded rather than thrown, so the channel and homing slots are still
            // filled.
            validator.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, mosName);
        }
        else
        {
            addIntValue(3, mos.getHsType()); // parm 3

            addIntValue(4, mos.getCmdId()); // parm 4

            // HS_CHANNEL
            int[] parts = plc.getHsModuleLocation(mos);
            // Uses the same packing as the other high-speed instructions. For example, parts
            // {0,1,2} give (0<<8)|(1<<4)|2 = 18, and parts[1] and parts[2] must stay below 16 to
            // keep their fields apart.
            int packedLocation = (parts[0]<<8) | (parts[1]<<4) | parts[2];
            addIntValue(5, packedLocation);
        }

        // parm 6
        String chan = ins.getChannelNbr() + "";
        if (chan == null || chan.length() == 0)
        {
            validator.reportError(CompileError.ErrorCode.INVAL_CONST, chan);
        }
        // Integer.parseInt throws NumberFormatException if the string form of the channel number
        // is not a decimal int.
        int channel = Integer.parseInt(ins.getChannelNbr()+"");
        addIntValue(6, channel);

        // parm 7
        addOutputDataChecked(7, ins.getInProgressBit(), CAT_BOOLEAN_OUT, false);

        // parm 8
        addOutputDataChecked(8, ins.getCompleteBit(), CAT_BOOLEAN_OUT, false);

        // parm 9
        addIntValue(9, ins.getModeType());

        // parm 10
        addIntValue(10, (ins.getInitialDirection()==0)?1:0);

        // parm 11
        addInputDataChecked(11, ins.getFirstHomeSpeed(), CAT_NUMBER_IN, false);

        // parm 12
        addInputDataChecked(12, ins.getReturnHomeSpeed(), CAT_NUMBER_IN, false);

        // parm 13
        addInputDataChecked(13, ins.getAccelRate(), CAT_NUMBER_IN, false);

        // parm 14
        addInputDataChecked(14, ins.getDecelRate(), CAT_NUMBER_IN, false);

        // parm 15
        addIntValue(15, ins.getSwitch1Input());

        // parm 16
        addIntValue(16, ins.getEdge1Trans());

        // parm 17
        addIntValue(17, ins.getSwitch2Input());

        // parm 18
        addIntValue(18, ins.getEdge2Trans());

        // parm 19
        addIntValue(19, ins.getSetToPosOpt()?1:0);

        // parm 20
        addInputDataChecked(20, ins.getSetPositionTo(), CAT_NUMBER_IN, false);

        // parm 21
        addOutputDataChecked(21, ins.getMoveStatus(), CAT_NUMBER_OUT, false);
    }
}
