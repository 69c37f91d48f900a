/*
 * Builds the parameter list for a MAP instruction that drives a slave axis from profile tables of
 * master and slave data. Slots start at 6. When the module is found, its high-speed type, command
 * id and packed location fill 6 to 8. Then come the slave axis, status outputs, several fields
 * packed into single ints, profile sizes, phase and offset inputs and two number arrays. Slots 21
 * and 23 to 25 are fixed at 0. The encoder-feedback check runs only after every slot is added, and
 * validateModule is a no-op.
 */
package unnamed;

import static unnamed.TagCategory.*;
import com.renlalio.common.model.instruction.AdcInst_MAP;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class MapInstruction extends HsOutputFn
{
    public MapInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "MAP", instruction, operand);

        AdcInst_MAP ins = (AdcInst_MAP)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
        String mosName = ins.getModuleName();
        HsNamedModuleDictionaryIfc mos = plc.getMotionOutputModule(mosName);
        if (mos == null)
        {
            // A missing module is only reported, so slots 6 to 8 stay unset while slot 9 onward is
            // still added.
            validator.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, mosName);
        }
        else
        {
            addIntValue(6, mos.getHsType()); // parm 6

            addIntValue(7, mos.getCmdId()); // parm 7

            // HS_CHANNEL
            int[] parts = plc.getHsModuleLocation(mos);
            // Packs parts[0] above bit 8, parts[1] in bits 4-7 and parts[2] in bits 0-3. For
            // example, parts {2,0,5} give 0x205 = 517.
            int packedLocation = (parts[0]<<8) | (parts[1]<<4) | parts[2];
            addIntValue(8, packedLocation);
        }

        // parm 9
        String chan = ins.getChannelNbr() + "";
        if (chan == null || chan.length() == 0)
        {
            validator.reportError(CompileError.ErrorCode.INVAL_CONST, chan);
        }
        // Slot 9 takes the slave axis id, and the channel number checked above is not added to any
        // slot.
        addIntValue(9, ins.getSlaveAxisId());

        // parm 10
        addOutputDataChecked(10, ins.getInProgressBit(), CAT_BOOLEAN_OUT, false);

        // parm 11
        addOutputDataChecked(11, ins.getCompleteBit(), CAT_BOOLEAN_OUT, false);

        // parm 12
        addOutputDataChecked(12, ins.getPhaseApplied(), CAT_NUMBER_OUT, false);

        // parm 13
        addOutputDataChecked(13, ins.getCurrentProfile(), CAT_NUMBER_OUT, false);

        // parm 14
        addOutputDataChecked(14, ins.getInstructionStatus(), CAT_NUMBER_OUT, false);

        // parm 15
        addIntValue(15,
            (ins.getEncoderAsPrimaryMasterOpt()?1:0)
            | (ins.getMasterAxisId()<<8));

        // parm 16-18 NPROFILES*EPROFILE
        addIntValue(16, ins.getNumProfiles());
        // Slot 15 above puts the encoder flag in bit 0 and the master axis id from bit 8. For
        // example, flag on with axis 2 gives 0x201 = 513.
        addIntValue(17, ins.getEntriesPerProfile());
        // Slot 18 repeats the master axis id. Slot 19 below packs four fields one byte apart: the
        // trigger flag in bit 0, input id from bit 8, edge from bit 16 and the apply-phase flag at
        // bit 24. Trigger on, input 3, edge 1 and phase off give 0x10301.
        addIntValue(18, ins.getMasterAxisId());

        // parm 19
        addIntValue(19,
            (ins.getEngageTriggerOpt()?1:0)
            | (ins.getEngageInputId()<<8)
            | (ins.getEngageInputEdge()<<16)
            | (ins.getApplyPhaseStartOpt()?1:0)<<24);

        // parm 20
        addInputDataChecked(20, ins.getPhaseRamps(), CAT_NUMBER_IN, false);

        // parm 21
        addIntValue(21, 0);

        // parm 22
        addInputDataChecked(22, ins.getPositionOffset(), CAT_NUMBER_IN, false);

        // parm 23
        addIntValue(23, 0);

        // parm 24
        addIntValue(24, 0);

        // parm 25
        addIntValue(25, 0);

        // parm 26
        addInputDataChecked(26, ins.getMasterData(), CAT_NUMBER_AR, false);

        // parm 27
        addInputDataChecked(27, ins.getSlaveData(), CAT_NUMBER_AR, false);

        // parm 28
        addInputDataChecked(28, ins.getPhaseShift(), CAT_NUMBER_IN, false);

        // parm 29
        addInputDataChecked(29, ins.getProfileIdReqTag(), CAT_NUMBER_IN, false);

        // error check
        if(ins.getEncoderAsPrimaryMasterOpt() && mos != null)
        {
            // Runs only with the encoder option set. It needs an AdcAmcModule, and the master
            // axis id indexes its axis setups.
            AdcAmcAxisSetup ax = ((AdcAmcModule)mos).getAxesSetup().get(ins.getMasterAxisId());

            // ax is dereferenced without a null check, so a setup must exist for that master axis
            // id.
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
