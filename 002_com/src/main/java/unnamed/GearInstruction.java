/*
 * Builds the parameter list for a GEAR instruction that links up to four master/slave axis pairs
 * on a motion output module. slaveCount, the number of drive segments, decides how many of the
 * four-wide master, slave and ratio groups in slots 9 to 20 carry real entries. Unused integer
 * slots get 0, and unused ratio slots get a null operand that is not required. The slave-disable
 * slots instead follow the size of their own list. validateModule is overridden with a no-op, and
 * a missing module is reported from the constructor.
 */
package unnamed;

import static unnamed.TagCategory.*;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.Vector;

public class GearInstruction extends HsOutputFn
{
    public GearInstruction(ProjectValidator validator, AdcInstruction instruction, Operand2 operand)
    {
        super(validator, "GEAR", instruction, operand);

        AdcInst_GEAR ins = (AdcInst_GEAR)instruction;

        AdcPlc plc = this.getContext().getPlcConfig();
        String mosName = ins.getModuleName();
        HsNamedModuleDictionaryIfc mos = plc.getMotionOutputModule(mosName);
        if (mos != null)
        {
            // Only the command id is sent for the module. GEAR has no high-speed type or packed
            // location slot.
            addIntValue(3, mos.getCmdId());  // parm 3
        } else {
            validator.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, mosName);
        }

        // Values 1 to 4 choose how many entries of each group are used. Entry 0 of the master,
        // slave and ratio lists is read unconditionally, so each list needs at least one entry.
        int slaveCount = ins.getNumDriveSegments();

        // parm 4
        addOutputDataChecked(4, ins.getInProgressBit(), CAT_BOOLEAN_OUT, false);

        // parm 5
        addOutputDataChecked(5, ins.getCompleteBit(), CAT_BOOLEAN_OUT, false);

        // parm 6
        addOutputDataChecked(6, ins.getMoveStatus(), CAT_NUMBER_OUT, false);

        // parm 7
        addIntValue(7, slaveCount);

        // parm 8
        addIntValue(8, ins.getEncoderAsPrimaryMasterOpt()?1:0);

        // parm 9-12 MAXIS*GS
        Vector master = ins.getMasterAxes();
        // error check
        if(ins.getEncoderAsPrimaryMasterOpt() && mos != null)
        {
            // Runs only with the encoder option set. It needs an AdcAmcModule, and the first
            // master axis is the setup key.
            AdcAmcAxisSetup ax = ((AdcAmcModule)mos).getAxesSetup().get(master.get(0));

            // ax is used without a null check, so an axis setup must exist under the first master
            // axis.
            if(!ax.getEnableEncoderOpt())
                validator.reportError(CompileError.ErrorCode.AMC_AXIS_NOT_CONFIG_ENC_FB, ax.getAxisName());
        }
        addNumberValue(9, (Number)master.get(0));
        // Entry 0 goes through addNumberValue as a Number, while later entries are cast to
        // Integer, so they must be Integer objects. With slaveCount 2, slot 10 gets master.get(1)
        // and slots 11 and 12 get 0.
        addIntValue(10, (slaveCount>1?(Integer)master.get(1):0));
        addIntValue(11, (slaveCount>2?(Integer)master.get(2):0));
        addIntValue(12, (slaveCount>3?(Integer)master.get(3):0));

        // parm 13-16 SAXIS*GS
        Vector slave = ins.getSlaveAxes();
        addNumberValue(13, (Number)slave.get(0));
        addIntValue(14, (slaveCount>1?(Integer)slave.get(1):0));
        addIntValue(15, (slaveCount>2?(Integer)slave.get(2):0));
        addIntValue(16, (slaveCount>3?(Integer)slave.get(3):0));

        // parm 17-20 RATIO*GS
        Vector ratios = ins.getRatios();
        addInputDataChecked(17, (AdcDataOperand)ratios.get(0), CAT_NUMBER_IN, false);
        // The required flag equals the presence test, so a ratio is demanded exactly for segments
        // in use. With slaveCount 3, slots 18 and 19 are required, and slot 20 gets null and is
        // optional.
        addInputDataChecked(18, (slaveCount>1?(AdcDataOperand)ratios.get(1):null), CAT_NUMBER_IN, slaveCount>1);
        addInputDataChecked(19, (slaveCount>2?(AdcDataOperand)ratios.get(2):null), CAT_NUMBER_IN, slaveCount>2);
        addInputDataChecked(20, (slaveCount>3?(AdcDataOperand)ratios.get(3):null), CAT_NUMBER_IN, slaveCount>3);

        // parm 21-24 slave disables
        Vector sd = ins.getSlaveDisables();
        // Slave disables are optional boolean inputs counted by the list's own size, not
        // slaveCount. A list of two leaves slots 23 and 24 null.
        addInputDataChecked(21, (sd.size()>0?(AdcDataOperand)sd.get(0):null), CAT_BOOLEAN_IN, false);
        addInputDataChecked(22, (sd.size()>1?(AdcDataOperand)sd.get(1):null), CAT_BOOLEAN_IN, false);
        addInputDataChecked(23, (sd.size()>2?(AdcDataOperand)sd.get(2):null), CAT_BOOLEAN_IN, false);
        addInputDataChecked(24, (sd.size()>3?(AdcDataOperand)sd.get(3):null), CAT_BOOLEAN_IN, false);
    }

    @Override
    protected void validateModule(AdcInstruction in)
    {
        // no op
    }
}
