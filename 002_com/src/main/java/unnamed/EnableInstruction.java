/*
 * Builds the parameter list for an ENA instruction aimed at a motion output module. Slots 3 and 4
 * take the module's high-speed type and command id, and slot 5 takes the channel number. When the
 * module is an AdcAmcModule, the axis setup stored under that channel is looked up, and an error
 * is reported if the axis is configured as not requiring an enable.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ENA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class EnableInstruction extends HsOutputFn
{
    public EnableInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "ENA", instruction, operand);

        AdcInst_ENA ins = (AdcInst_ENA)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
    	String amcName = ins.getModuleName();
        HsNamedModuleDictionaryIfc mod = plc.getMotionOutputModule(amcName);
        if (mod != null)
        {
            addIntValue(3, mod.getHsType()); // parm 3
            addIntValue(4, mod.getCmdId());  // parm 4
        } else {
            // The error is reported, not thrown, so slot 5 is still filled. The axis check below
            // is skipped because instanceof is false for null.
            validator.reportError(CompileError.ErrorCode.AMC_MODULE_NOT_FOUND, amcName);
        }

        String chan = ins.getChannelNbr() + "";
        if (chan == null || chan.length() == 0)
        {
            validator.reportError(CompileError.ErrorCode.INVAL_CONST, chan);
        }

        int channel = Integer.parseInt(ins.getChannelNbr()+"");
        addIntValue(5, channel);

        // error if axis does not enable required
        if(mod instanceof AdcAmcModule)
        {
            // The parsed channel number also serves as the key into the module's axis setups.
            AdcAmcAxisSetup ax = ((AdcAmcModule)mod).getAxesSetup().get(channel);

            if(ax!=null && ax.getAxisEnableRequired()==0)
                validator.reportError(CompileError.ErrorCode.AXIS_DOES_NOT_REQ_ENABLE, ax.getAxisName());
        }
    }
}
