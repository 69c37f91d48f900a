package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.instruction.AdcInst_VMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

/**
 * Writes a VMOVE as fixed operand slots starting at slot 3. Each value's slot is set by the order
 * of the calls below, so reordering or dropping a call shifts every later field.
 */
public class VmoveInstruction extends HsOutputFn
{
    public VmoveInstruction( ProjectValidator context,
                               AdcInstruction   inst,
                               Operand2           parent )
    {
        super( context, "VMOVE", inst, parent );
        AdcInst_VMOVE vmove = (AdcInst_VMOVE)inst;
        AdcPlc plc = getContext().getPlcConfig();

        // This constructor writes nothing to slots 1 and 2. The first value it writes goes to slot
        // 3.
        int operand = 3;

        // store the type
        String modName = vmove.getModuleName();
        HsNamedModuleDictionaryIfc module =
            plc.getMotionOutputModule( modName );
        // A missing module still advances the counter by three, so the channel always lands in
        // slot 6 and every later field keeps its slot.
        if ( module == null ) {
            context.reportError(
                ErrorCode.MOTION_MODULE_NOT_FOUND, modName );

            // skip the type, command id and location slots
            operand += 3;
        }
        else {
            addIntValue( operand++, module.getHsType() );

            // store the command id
            addIntValue( operand++, module.getCmdId() );

            // store the module location
            int args[] = plc.getHsModuleLocation( module );
            // Packs the three location parts into one int as (a << 8) | (b << 4) | c. For example,
            // 1, 2, 3 gives 0x123 = 291. The second and third parts are not masked, so values
            // above 15 overlap the field to their left.
            int loc =
                (args[0] << 8) |
                (args[1] << 4) | args[2];
            addIntValue( operand++, loc );
        }

        //// store the amc channel number
        String cnl = "" + vmove.getChannelNbr();
        if ( cnl == null || cnl.length() == 0 ) {
            context.reportError( ErrorCode.INVAL_CONST, cnl );
        }
        // parseInt throws NumberFormatException when the channel number text is not a decimal
        // integer.
        addIntValue( operand++, Integer.parseInt(
            "" + vmove.getChannelNbr() ) );

        //// store the in-progress output bit
        addOutputDataChecked( operand++, vmove.getInProgressBit(),
                                 TagCategory.CAT_BOOLEAN_OUT, false );

        //// store the complete output bit
        addOutputDataChecked( operand++, vmove.getCompleteBit(),
                                 TagCategory.CAT_BOOLEAN_OUT, false );

        //// store the direction
        addIntValue( operand++, vmove.getDirectionOpt() );

        //// store the velocity
        addInputDataChecked( operand++, vmove.getVelocity(),
                             TagCategory.CAT_NUMBER_IN, false );

        //// store the ramp rate
        addInputDataChecked( operand++, vmove.getRampRate(),
                             TagCategory.CAT_NUMBER_IN, false );

        //// store the s curve state
        addIntValue( operand++, vmove.getSCurveOpt() ? 1 : 0 );

        //// store the jerk rate
        addInputDataChecked( operand++, vmove.getJerkRate(),
                             TagCategory.CAT_NUMBER_IN, false );

        //// store the stop option
        addIntValue( operand++, vmove.getStopOpt() );

        //// store the move status
        addOutputDataChecked( operand++, vmove.getMoveStatus(),
                                 TagCategory.CAT_NUMBER_OUT, false );

        //// store the enable reg setup option
        addIntValue( operand++, vmove.getEnableRegSetupOpt() ? 1 : 0 );

        //// store the enable reg delay option
        addIntValue( operand++, vmove.getEnableRegDelay() ? 1 : 0 );

        //// store the delay reg action
        addInputDataChecked( operand++, vmove.getDelayRegAction(),
                             TagCategory.CAT_NUMBER_IN, false );

        //// store the reg input
        addIntValue( operand++, vmove.getRegInput() );

        //// store the turn on output option
        addIntValue( operand++, vmove.getTurnOnOutputOpt() ? 1 : 0 );

        //// store the turn on output, if usable as general purpose
        int turn = vmove.getTurnOnOutput();
        // Only AMC modules check whether the output can serve as general purpose. A missing module
        // is null and fails instanceof, so it takes the else branch, the same as any other module
        // kind.
        if ( module instanceof AdcAmcModule ) {
            if ( ((AdcAmcModule)module).isOutputGPCompatible( cnl, turn ) ) {
                addIntValue( operand++, turn );
            }
            else {
                // A rejected output still fills its slot with 0, so the slots after it keep their
                // positions.
                addIntValue( operand++, 0 );
                context.reportError( ErrorCode.AMC_OUTPUT_NOT_AVAIL_AS_GP,
                    turn, vmove.getChannelName() );
            }
        }
        else {
            addIntValue( operand++, turn );
        }

        //// store the output type
        addIntValue( operand++, vmove.getOutputType() );

        //// store the output pulse time
        addInputDataChecked( operand++, vmove.getOutputPulseTime(),
                             TagCategory.CAT_NUMBER_IN, false );

        //// store the decel to stop option
        addIntValue( operand++, vmove.getDecelToStopOpt() ? 1 : 0 );

        //// store the decel to stop value
        addInputDataChecked( operand++, vmove.getDecelToStop(),
                             TagCategory.CAT_NUMBER_IN, false );

        //// store the capture current position option
        addIntValue( operand++, vmove.getCaptureStoreCurrPosOpt() ? 1 : 0 );

        //// store the capture position
        addOutputDataChecked( operand++, vmove.getCapturePosition(),
                                 TagCategory.CAT_NUMBER_OUT, false );

        //// store the event count
        addOutputDataChecked( operand++, vmove.getEventCount(),
                                 TagCategory.CAT_NUMBER_OUT, false );

        //// store the input edge
        addIntValue( operand++, vmove.getInputEdge() );
    }
}

//  end of file
