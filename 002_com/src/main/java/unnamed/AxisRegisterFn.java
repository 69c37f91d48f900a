/*
 * Builds the command block for an AREG instruction on a motion output module. The constructor
 * writes numbered slots from 3 upward in a fixed order: the module's command id, status outputs,
 * axis ids, ratios, input numbers and correction settings. Problems are reported through the
 * validator instead of being thrown. When the module is missing, its id slot is skipped so that
 * later slots keep their positions. After the slots are written and the encoder option is set, the
 * master axis setup on the module is checked for encoder feedback.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class AxisRegisterFn extends HsOutputFn
{
	public AxisRegisterFn(ProjectValidator ei, AdcInstruction inst, Operand2 parentOperand)
	{
		super(ei, "AREG", inst, parentOperand);
		AdcInst_AREG aregInst = (AdcInst_AREG) inst;
		AdcPlc plcConfig = this.getContext().
							getPlcConfig();

		// Slot 2 holds the parent input written by the HsOutputFn constructor, so this
		// instruction's own data starts at slot 3.
		int ndx = 3;

		String modName = aregInst.getModuleName();
		// The module is looked up by name among the motion output modules, and its command id ties
		// this block to that module's own block.
		HsNamedModuleDictionaryIfc module = plcConfig.getMotionOutputModule(modName);
		if(( module != null )) {
			int id =  module.getCmdId();
			addIntValue(ndx, id);
		}
        else {
            ei.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, modName);
        }
		// the module id slot is kept even when the module is missing
		ndx++;

		addOutputDataChecked(ndx++, aregInst.getInProgressBit(),
			TagCategory.CAT_BOOLEAN_OUT, false);

		addOutputDataChecked(ndx++, aregInst.getCompleteBit(),
			TagCategory.CAT_BOOLEAN_OUT, false);

		addOutputDataChecked(ndx++, aregInst.getMoveStatus(),
			TagCategory.CAT_NUMBER_OUT, false);

		// The encoder option is written as 1 or 0, and the same flag decides whether the encoder
		// check at the end runs.
		addIntValue(ndx++, aregInst.getEncoderAsPrimaryMasterOpt() ? 1 : 0);
		addIntValue(ndx++, aregInst.getMasterAxisId());
		addIntValue(ndx++, aregInst.getCorrectionAxisId());

        addInputDataChecked(ndx++, aregInst.getCorrectionAxisRatio(),
                TagCategory.CAT_NUMBER_IN, true, new Object[0]);

        {
            // With the feeder option off, id 0 is written and the ratio's fourth argument is
            // false. For example, the option on with axis 2 writes 2 and passes true.
            int feederAxisId = aregInst.getUseFeederAxisOpt() ? aregInst.getFeederAxisId() : 0;
            addIntValue(ndx++, feederAxisId);
            addInputDataChecked(ndx++, aregInst.getFeederAxisRatio(),
		        TagCategory.CAT_NUMBER_IN, feederAxisId != 0, new Object[0]);
        }
        addIntValue(ndx++, aregInst.getPrimaryInput());
        addIntValue(ndx++, aregInst.getSecondaryInput());

        addInputDataChecked(ndx++, aregInst.getTargetOffset(),
                TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        addInputDataChecked(ndx++, aregInst.getCorrectionDistance(),
                TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        addInputDataChecked(ndx++, aregInst.getCorrectionMaxVelocity(),
                TagCategory.CAT_NUMBER_IN, true, new Object[0]);
        addInputDataChecked(ndx++, aregInst.getCorrectionRampRate(),
               TagCategory.CAT_NUMBER_IN, true, new Object[0]);

        addInputDataChecked(ndx++, aregInst.getMasterCycle(),
                TagCategory.CAT_NUMBER_IN, false, new Object[0]);
		addOutputDataChecked(ndx++, aregInst.getLastCorrection(),
			TagCategory.CAT_NUMBER_OUT, false);

		// The check runs only when the option is set and the module was found. The module is cast
		// to AdcAmcModule, and the master axis id picks the entry from its axis setups.
		if(aregInst.getEncoderAsPrimaryMasterOpt() && module != null) {
			AdcAmcModule amcModule = (AdcAmcModule) module;
			AdcAmcAxisSetup amcAxis = amcModule.
										getAxesSetup().get(aregInst.
						getMasterAxisId());
			if(!amcAxis.getEnableEncoderOpt()) {
				ei.reportError(CompileError.ErrorCode.AMC_AXIS_NOT_CONFIG_ENC_FB,
					amcAxis.getAxisName());
			}
		}
	}

	/**
	 * HsOutputFn calls this from its own constructor, so the base check of the HS module by name
	 * is replaced by the motion module lookup done above.
	 */
	@Override
	protected void validateModule(AdcInstruction inst)
	{
		// do nothing; the module lookup is done in the constructor
	}
}
