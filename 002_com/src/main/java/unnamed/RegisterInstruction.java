/*
 * Builds the parameter list for an MREG registration instruction on a motion output module, as
 * slots 4 to 19. Only the command id comes from the module, with no high-speed type, location or
 * channel slot. Slot 11 packs the capture axis from bit 8 with the capture-enabled flag in bit 0.
 * The ratio and correction inputs in slots 14 to 17 are required, while the status and capture
 * outputs are optional. The encoder check runs last, and validateModule is a no-op.
 */
package unnamed;

import static unnamed.TagCategory.*;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class RegisterInstruction extends HsOutputFn
{
    public RegisterInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "MREG", instruction, operand);

        AdcInst_MREG ins = (AdcInst_MREG)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
        String mosName = ins.getModuleName();
        HsNamedModuleDictionaryIfc mos = plc.getMotionOutputModule(mosName);
        if (mos != null)
        {
            addIntValue(4, mos.getCmdId()); // parm 4
        } else {
            // The error is reported, not thrown, so slot 4 stays unset while slots 5 to 19 are
            // still added.
            validator.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, mosName);
        }

        // parm 5
        addOutputDataChecked(5, ins.getInProgressBit(), CAT_BOOLEAN_OUT, false);

        // parm 6
        addOutputDataChecked(6, ins.getCompleteBit(), CAT_BOOLEAN_OUT, false);

        // parm 7
        addOutputDataChecked(7, ins.getMoveStatus(), CAT_NUMBER_OUT, false);

        // parm 8
        addIntValue(8, ins.getEncoderAsPrimaryMasterOpt()?1:0);

        // parm 9-10
        addIntValue(9, ins.getMasterAxisId());
        // For slot 11 below, capture axis 1 with capture enabled gives (1<<8)|1 = 257, and capture
        // disabled gives 256.
        addIntValue(10, ins.getSlaveAxisId());

        // parm 11
        addIntValue(11, 
            (ins.getCaptureAxis()<<8)
            | (ins.getCaptureEnabledOpt()?1:0));

        // parm 12
        addIntValue(12, ins.getInputId());

        // parm 13
        addIntValue(13, ins.getInputEdge());

        // parm 14
        addInputDataChecked(14, ins.getSlaveAxisRatio(), CAT_NUMBER_IN, true);

        // parm 15
        addInputDataChecked(15, ins.getCorrectionDistance(), CAT_NUMBER_IN, true);

        // parm 16
        addInputDataChecked(16, ins.getCorrectionMaxVelocity(), CAT_NUMBER_IN, true);

            // parm 17
        addInputDataChecked(17, ins.getCorrectionRampRate(), CAT_NUMBER_IN, true);

        // parm 18
        addOutputDataChecked(18, ins.getLastCorrection(), CAT_NUMBER_OUT, false);

        // parm 19
        addOutputDataChecked(19, ins.getPosCapture(), CAT_NUMBER_OUT, false);

        // error check
        if(ins.getEncoderAsPrimaryMasterOpt() && mos != null)
        {
            // Runs only with the encoder option set. It needs an AdcAmcModule, and the master
            // axis id indexes its axis setups.
            AdcAmcAxisSetup ax = ((AdcAmcModule)mos).getAxesSetup().get(ins.getMasterAxisId());

            // ax is dereferenced directly, so a setup must exist for the master axis id.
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
