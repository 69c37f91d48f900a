/*
 * Builds the RTCA argument list from its instruction model in the constructor, using indexes 6 to
 * 26. It resolves the named motion output module and records its type, command id and packed
 * location. It then records the channel number and four status output tags. The output select
 * value is written only for AMC modules. After that come move direction, station count, distance,
 * speed, ramp and jerk inputs, move target, dwell time and the output options. The jerk rate and
 * the pulse time are checked with their matching enable options as the flag. An unknown module is
 * reported as an error, leaving indexes 6 to 8 unset.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class RtcaInstruction extends HsOutputFn {
    public RtcaInstruction( ProjectValidator context, AdcInstruction inst, Operand2 elementContext ) {
        super( context, "RTCA", inst, elementContext );

        // The cast expects an RTCA model and throws ClassCastException otherwise.
        AdcInst_RTCA rtcaInst = (AdcInst_RTCA) inst;
        AdcPlc plc = getContext().getPlcConfig();
        String s;
        int n;

        // Argument 2 - RTCA output module selection input
        // -----------------------------------------------
        s = rtcaInst.getModuleName();
        HsNamedModuleDictionaryIfc module = plc.getMotionOutputModule( s );
        if(module == null) {
            context.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, s);
        }
        else {
            addIntValue( 6, module.getHsType() );
            addIntValue( 7, module.getCmdId() );
            int[] location = plc.getHsModuleLocation(module);
            // Packs the location 4 bits apart: {1, 0, 4} gives 256 | 0 | 4 = 260. The second and
            // third parts must be below 16.
            n = (location[0] << 8) | (location[1] << 4) | location[2];
            addIntValue( 8, n );
        }

        // Argument 3 - RTCA channel number
        // --------------------------------
        s = "" + rtcaInst.getChannelNbr();
        if (s == null || s.length() == 0)
            context.reportError(CompileError.ErrorCode.INVAL_CONST, s);

        n = Integer.parseInt( ""+ rtcaInst.getChannelNbr() );
        // The channel number goes to index 9, right after the three module indexes.
        addIntValue( 9, n );

        // Argument 4 - RTCA output parameters
        // ------------------------------------
        addOutputDataChecked( 10, rtcaInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false );
        addOutputDataChecked( 11, rtcaInst.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false );
        addOutputDataChecked( 12, rtcaInst.getCurrentStation(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 13, rtcaInst.getMoveStatus(), TagCategory.CAT_NUMBER_OUT, false );

        // Argument 5 - Output Select
        // ---------------------------
        n = rtcaInst.getOutputSelect();
        // Index 14 is written only when the module is an AdcAmcModule. If the lookup failed,
        // module is null, instanceof is false, and index 14 is not written. The compatibility
        // check receives s, which at this point holds the channel number text built for argument
        // 3.
        if( module instanceof AdcAmcModule ) {
            // On AMC modules the selected output must be usable as a general purpose output
            if (((AdcAmcModule) module).isOutputGPCompatible( s, n )) {
                addIntValue( 14, n );
            } else {
                // An incompatible output is recorded as 0, so index 14 still has a value, and the
                // error reports the output number and the channel name.
                addIntValue( 14, 0 );
                context.reportError(CompileError.ErrorCode.AMC_OUTPUT_NOT_AVAIL_AS_GP, n, rtcaInst.getChannelName());
            }
        }

        // Argument 6 - Absolute Move Direction
        // ------------------------------------
        n = rtcaInst.getAbsMoveDirection();
        addIntValue( 15, n );

        // Argument 7 - Number of Stations
        // -------------------------------
        addIntValue( 16, rtcaInst.getNumberOfStations() );

        // Argument 8 - Distance per Revolution
        // ------------------------------------
        AdcDataOperand ai = rtcaInst.getDistPerRev();
        // Distance per revolution, index speed and ramp rate all pass true as the last argument.
        addInputDataChecked( 17, ai, TagCategory.CAT_NUMBER_IN, true );

        // Argument 9 - Index Speed
        // ------------------------
        ai = rtcaInst.getIndexSpeed();
        addInputDataChecked( 18, ai, TagCategory.CAT_NUMBER_IN, true );

        // Argument 10 and 11 - Ramp Rate/Jerk Rate
        // ----------------------------------------
        ai = rtcaInst.getRampRate();
        addInputDataChecked( 19, ai, TagCategory.CAT_NUMBER_IN, true );

        boolean enable = rtcaInst.getEnableJerkOpt();
        n = (enable)? 1 : 0;
        // The jerk option is stored as 1 or 0 here and also used as the check flag for the jerk
        // rate below.
        addIntValue( 20, n );

        ai = rtcaInst.getJerkRate();
        // The jerk rate is checked with the flag only when jerk is enabled.
        addInputDataChecked( 21, ai, TagCategory.CAT_NUMBER_IN, enable );

        // Argument 12 - Absolute Move Target
        // ----------------------------------
        ai = rtcaInst.getAbsmoveTarget();
        // The absolute move target and the dwell time below pass false as their last argument.
        addInputDataChecked( 22, ai, TagCategory.CAT_NUMBER_IN, false );

        // Argument 13 - At Station Dwell Time
        // -----------------------------------
        ai = rtcaInst.getAtStationDwellTime();
        addInputDataChecked( 23, ai, TagCategory.CAT_NUMBER_IN, false );

        // Argument 14 and 15 - Output Options
        // -------------------------------------------------------------------
        enable = rtcaInst.getEnableUseOutputOpt();
        n = (enable)? 1 : 0;
        // The use-output option is stored as 1 or 0 and reused as the flag for the pulse time at
        // 26.
        addIntValue( 24, n );

        n = rtcaInst.getOutputType();
        addIntValue( 25, n );

        ai = rtcaInst.getOutputPulseTime();
        // The pulse time is checked with the flag only when the use-output option is enabled,
        // ending the list at index 26.
        addInputDataChecked( 26, ai, TagCategory.CAT_NUMBER_IN, enable );
    }
}
