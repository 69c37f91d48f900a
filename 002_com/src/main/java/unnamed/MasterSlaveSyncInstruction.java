/*
 * Builds the parameter list for an FCO instruction that synchronizes a slave axis to a master axis
 * on a motion output module, as slots 4 to 30. A found module supplies its high-speed type,
 * command id and packed location in slots 4 to 6. The start and stop trigger selections decide
 * whether the matching position or tracking-time inputs are required. Home position, return
 * velocity, return ramps and slave slew rate are required in every case. The master axis's encoder
 * feedback is checked after all slots are added, and validateModule is a no-op.
 */
package unnamed;

import static unnamed.TagCategory.*;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class MasterSlaveSyncInstruction extends HsOutputFn
{
    public MasterSlaveSyncInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "FCO", instruction, operand);

        AdcInst_FCO ins = (AdcInst_FCO)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
        String mosName = ins.getModuleName();
        HsNamedModuleDictionaryIfc mos = plc.getMotionOutputModule(mosName);
        if (mos == null)
        {
            // The error is recorded, not thrown, so slot 7 onward is still filled and the encoder
            // check is skipped.
            validator.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, mosName);
        }
        else
        {
            addIntValue(4, mos.getHsType()); // parm 4

            addIntValue(5, mos.getCmdId()); // parm 5

            // HS_CHANNEL
            int[] parts = plc.getHsModuleLocation(mos);
            // Same packing as the other high-speed instructions: parts {1,0,3} give
            // (1<<8)|(0<<4)|3 = 259. parts[1] and parts[2] must stay below 16.
            int packedLocation = (parts[0]<<8) | (parts[1]<<4) | parts[2];
            addIntValue(6, packedLocation);
        }

        // parm 7
        String chan = ins.getChannelNbr() + "";
        if (chan == null || chan.length() == 0)
        {
            validator.reportError(CompileError.ErrorCode.INVAL_CONST, chan);
        }
        // Integer.parseInt throws NumberFormatException when the string form of the channel number
        // is not a decimal int.
        int channel = Integer.parseInt(ins.getChannelNbr()+"");
        addIntValue(7, channel);

        // parm 8
        addOutputDataChecked(8, ins.getInProgressBit(), CAT_BOOLEAN_OUT, false);

        // parm 9
        addOutputDataChecked(9, ins.getCompleteBit(), CAT_BOOLEAN_OUT, false);

        // parm 10
        addIntValue(10, ins.getEncoderAsPrimaryMasterOpt()?1:0);

        // parm 11
        addIntValue(11, ins.getMasterAxisId());

        // parm 12
        addIntValue(12, ins.getSlaveAxisId());

        // parm 13
        addInputDataChecked(13, ins.getSlaveRatio(), CAT_NUMBER_IN, false);

        // parm 14
        addIntValue(14, ins.getStartTriggerSelect());

        // parm 15
        addIntValue(15, ins.getStartInputId());

        // parm 16
        addIntValue(16, ins.getStartInputEdge());

        // parm 17
        boolean req = (ins.getStartTriggerSelect() == 1);
        // Start position is required only when the start trigger select is 1. For any other select
        // value, the same call passes required as false.
        addInputDataChecked(17, ins.getStartPosition(), CAT_NUMBER_IN, req);

        // parm 18
        addIntValue(18, ins.getStopTriggerSelect());

        // parm 19
        addIntValue(19, ins.getStopInputId());

        // parm 20
        addIntValue(20, ins.getStopInputEdge());

        // parm 21
        req = (ins.getStopTriggerSelect() == 1);
        // A stop trigger select of 1 makes stop position required.
        addInputDataChecked(21, ins.getStopPosition(), CAT_NUMBER_IN, req);

        // parm 22
        req = (ins.getStopTriggerSelect() == 2);
        // A stop trigger select of 2 makes tracking time required instead, so at most one of slots
        // 21 and 22 is required for any select value.
        addInputDataChecked(22, ins.getTrackingTime(), CAT_NUMBER_IN, req);

        // parm 23
        addIntValue(23, ins.getSyncOutputId());

        // parm 24
        addInputDataChecked(24, ins.getHomePosition(), CAT_NUMBER_IN, true);

        // parm 25
        addInputDataChecked(25, ins.getReturnVelocity(), CAT_NUMBER_IN, true);

        // parm 26
        addInputDataChecked(26, ins.getReturnRamps(), CAT_NUMBER_IN, true);

        // parm 27
        addOutputDataChecked(27, ins.getInstructionStatus(), CAT_NUMBER_OUT, false);

        // parm 28
        addOutputDataChecked(28, ins.getCycleCount(), CAT_NUMBER_OUT, false);

        // parm 29
        addIntValue(29, ins.getMasterDirection());

        // parm 30
        addInputDataChecked(30, ins.getSlaveSlewRate(), CAT_NUMBER_IN, true);

        // error check
        if(ins.getEncoderAsPrimaryMasterOpt() && mos != null)
        {
            // Runs only with the encoder option set. The module must be an
            // AdcAmcModule, and the master axis id indexes its axis setups.
            AdcAmcAxisSetup ax = ((AdcAmcModule)mos).getAxesSetup().get(ins.getMasterAxisId());

            // ax is used without a null check, so a setup must exist for the master axis id.
            if(!ax.getEnableEncoderOpt())
                validator.reportError(CompileError.ErrorCode.AMC_AXIS_NOT_CONFIG_ENC_FB, ax.getAxisName());
        }
    }

    @Override
    protected void validateModule(AdcInstruction in)
    {
        // no op
    }
}
