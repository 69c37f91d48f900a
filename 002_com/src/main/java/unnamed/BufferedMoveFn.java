/*
 * Builds the command block for a BMOVE buffered move on a motion output module. The header starts
 * at slot 3: module type, command id and packed location, then channel number, status outputs and
 * move options. The segment table starts at slot 15 and writes six slots for each of
 * AdcInst_BMOVE.numberSteps steps. Steps at or past the instruction's segment count get null
 * operands and default codes, so the table is written in full. The settings after the table are
 * written from slot 111 onward, whatever index the loop ended on.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_BMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import java.util.Vector;

public class BufferedMoveFn extends HsOutputFn
{

	public BufferedMoveFn(ProjectValidator ei, AdcInstruction inst, Operand2 parentOperand)
	{
		super(ei, "BMOVE", inst, parentOperand);
		AdcInst_BMOVE bmoveInst = (AdcInst_BMOVE) inst;
		AdcPlc plcConfig = this.getContext().
									getPlcConfig();

		int ndx = 3;

		String modName = bmoveInst.getModuleName();
		HsNamedModuleDictionaryIfc module = plcConfig.getMotionOutputModule(modName);
		// Skipping the three slots keeps every later slot at the same index whether or not the
		// module was found.
		if(module == null) {
			ei.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, modName);
			// type, id and location slots stay unset
			ndx += 3;
		}
        else {
            addIntValue(ndx++, module.getHsType());

            int id =  module.getCmdId();
            addIntValue(ndx++, id);

            int[] slotLocation = plcConfig.getHsModuleLocation(module);

            // Packs the three location numbers as first<<8 | second<<4 | third, the same layout
            // HsModuleFn uses for rack, group and slot. For example, {1,2,3} gives 0x123 (291).
            addIntValue(ndx++, (slotLocation[0] << 8)|(slotLocation[1] << 4)|slotLocation[2]);
        }

		String channel = bmoveInst.getChannelNbr() + "";
			if(channel == null || channel.length() == 0) {
				ei.reportError(CompileError.ErrorCode.INVAL_CONST, channel + "");
			}

		addIntValue(ndx++, Integer.parseInt(bmoveInst.getChannelNbr() + ""));

		addOutputDataChecked(ndx++, bmoveInst.getInProgressBit(),
			TagCategory.CAT_BOOLEAN_OUT, false);

		addOutputDataChecked(ndx++, bmoveInst.getCompleteBit(),
			TagCategory.CAT_BOOLEAN_OUT, false);

		addIntValue(ndx++, bmoveInst.getAddressingOpt());
		addIntValue(ndx++, bmoveInst.getSCurveOpt() ? 1 : 0);
		addIntValue(ndx++, bmoveInst.getStopOpt());


		addOutputDataChecked(ndx++, bmoveInst.getCurrentSegment(),
			TagCategory.CAT_NUMBER_OUT, false);

		addOutputDataChecked(ndx++, bmoveInst.getMoveStatus(),
			TagCategory.CAT_NUMBER_OUT, false);

		addOutputDataChecked(ndx++, bmoveInst.getFaultedSegments(),
			TagCategory.CAT_NUMBER_OUT, false);

		int numberSegments = bmoveInst.getNumberSegments();


		// Each step writes, in order: ramp, direction, packed output action and id, velocity,
		// target and pulse time.
		for(int i=0 ; i < AdcInst_BMOVE.numberSteps ; i++) {
			Vector ramp = bmoveInst.getRampValues();
			// The ramp operand is used only when the list exists and i is below both its size and
			// the segment count; otherwise a null operand fills the slot.
			addInputDataChecked(ndx++,
					ramp != null ? ((i < ramp.size()) && (i < numberSegments)) ?
								(AdcDataOperand) ramp.get(i) : null : null,
				TagCategory.CAT_NUMBER_IN, false, new Object[0]);

			// Steps beyond the segment count get direction 0. For used steps, the direction list
			// must have an entry at i.
			addIntValue(ndx++, i < numberSegments ? bmoveInst.getDirectionValues().
										   get(i).intValue(): 0);
			// The output action goes in the high byte and the output id in the low byte. Unused
			// steps give 0xFF00, and action 1 with id 5 gives 0x105 (261).
			addIntValue(ndx++, (
								i < numberSegments ? bmoveInst.getOutputActions().
									get(i).intValue() : 0xFF) << 8 |
  							    (i < numberSegments ? bmoveInst.getOutputIds().get(i).intValue() : 0 )
  								);


  			Vector velocity = bmoveInst.getVelocityValues();
  			addInputDataChecked(ndx++, velocity != null ? (i < velocity.size()) && (i < numberSegments) ?
						 (AdcDataOperand) velocity.get(i)  : null : null, TagCategory.CAT_NUMBER_IN, false,
						 new Object[0]);

  			Vector targets = bmoveInst.getTargetValues();
  			addInputDataChecked(ndx++,
  					targets != null ? (i < targets.size()) && (i < numberSegments) ?
							(AdcDataOperand) targets.get(i) : null : null, TagCategory.CAT_NUMBER_IN, false,
							new Object[0]);

  			Vector pulse = bmoveInst.getPulseTimeValues();
  			addInputDataChecked(ndx++,
  					pulse != null ? (i < pulse.size()) && (i < numberSegments) ?
							(AdcDataOperand) pulse.get(i) : null : null,
					TagCategory.CAT_NUMBER_IN, false, new Object[0]);

		}
		// the settings after the segment table start at a fixed slot
		ndx = 111;
		// The segment count is written as a plain value here. The loop above used it only to
		// choose which steps carry data.
		addIntValue(ndx++, bmoveInst.getNumberSegments());

		// Each boolean option below is written as 1 or 0 in the slot after the one before it.
		addIntValue(ndx++, bmoveInst.getEnableRegSetupOpt()?1:0);
		addIntValue(ndx++, bmoveInst.getEnableRegDelay()?1:0);
		addInputDataChecked(ndx++, bmoveInst.getDelayRegAction(),
			TagCategory.CAT_NUMBER_IN, false, new Object[0]);

		addIntValue(ndx++, bmoveInst.getRegInput());
		addIntValue(ndx++, bmoveInst.getTurnOnOutputOpt()?1:0);

		addIntValue(ndx++, bmoveInst.getTurnOnOutput());
		addIntValue(ndx++, bmoveInst.getOutputType());

		addInputDataChecked(ndx++, bmoveInst.getOutputPulseTime(),
			TagCategory.CAT_NUMBER_IN, false, new Object[0]);
		addIntValue(ndx++, bmoveInst.getDecelToStopOpt()?1:0);


		addInputDataChecked(ndx++, bmoveInst.getDecelToStop(),
			TagCategory.CAT_NUMBER_IN, false, new Object[0]);

		addIntValue(ndx++, bmoveInst.getCaptureStoreCurrPosOpt()?1:0);

		addOutputDataChecked(ndx++, bmoveInst.getCapturePosition(),
			TagCategory.CAT_NUMBER_OUT, false);

        addOutputDataChecked(ndx++, bmoveInst.getEventCount(),
           TagCategory.CAT_NUMBER_OUT, false);

       	addIntValue(ndx++, bmoveInst.getInputEdge());


	}
}
