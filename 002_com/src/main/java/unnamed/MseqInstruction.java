/*
 * Builds the MSEQ argument list from its instruction model, all inside the constructor after the
 * superclass call. It first resolves the named motion output module against the PLC configuration
 * and records the module's type, command id and packed location. It then records the channel
 * number, the status output tags, the sequence options, the ramp and jerk inputs and a fixed table
 * of 25 segments, each under its own numeric index from 3 to 94. A missing module is reported as
 * an error, indexes 3 to 5 are left unset, and every later index is still written.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

import java.util.Vector;

public class MseqInstruction extends HsOutputFn {
    public MseqInstruction( ProjectValidator context, AdcInstruction inst, Operand2 elementContext ) {
        super( context, "MSEQ", inst, elementContext );

        // The cast expects only MSEQ models to reach this constructor; any other AdcInstruction
        // subtype fails here with ClassCastException.
        AdcInst_MSEQ mseqInst = (AdcInst_MSEQ) inst;
        AdcPlc plc = getContext().getPlcConfig();
        String s;
        int n;

        // Argument 2 - MSEQ output module selection input
        // -----------------------------------------------
        s = mseqInst.getModuleName();

        HsNamedModuleDictionaryIfc module = plc.getMotionOutputModule( s );
        if(module == null) {
            context.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, s);
        }
        else {
            addIntValue( 3, module.getHsType() );
            addIntValue( 4, module.getCmdId() );
            int[] location = plc.getHsModuleLocation(module);
            // Packs the three location parts into one int as 4-bit fields. Shifts bind tighter
            // than |, so no parentheses are needed. For location {1, 2, 3}: 256 | 32 | 3 = 291
            // (0x123). The fields stay separate only while the second and third parts are below
            // 16.
            n = location[0] << 8 | location[1] << 4 | location[2];
            addIntValue( 5, n );
        }

        // Argument 3 - MSEQ channel number
        // --------------------------------
        s = "" + mseqInst.getChannelNbr();
        if (s == null || s.length() == 0) {
            context.reportError(CompileError.ErrorCode.INVAL_CONST, s);
        }

        n = Integer.parseInt( ""+ mseqInst.getChannelNbr() );
        addIntValue( 6, n );

        // Argument 4 - MSEQ output parameters
        // -----------------------------------
        addOutputDataChecked( 7, mseqInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false );
        addOutputDataChecked( 8, mseqInst.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false );
        addOutputDataChecked( 9, mseqInst.getMoveStatus(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 10, mseqInst.getCurrentSegment(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 11, mseqInst.getSeqOutputArray(), TagCategory.CAT_ANY_AR, false );

        // Argument 5 - Motion sequence
        // ----------------------------
        addIntValue( 12, mseqInst.getResetTableToSegmentId() );
        addIntValue( 13, mseqInst.getTriggerInput());
        addIntValue( 14, mseqInst.getTriggerEdge());
        addIntValue( 15, mseqInst.getStopOpt() );

        // Argument 6 - MSEQ input parameters (axis number, stop bit and tag number values)
        // ---------------------------------------------------------------------------------------------
        addOutputDataChecked( 16, mseqInst.getSeqInputArray(), TagCategory.CAT_ANY_AR, false );

        // Arguments 7 and 8 - Scurve rate and jerk values
        // -----------------------------------------------
        addInputDataChecked( 17, mseqInst.getRampRate(), TagCategory.CAT_NUMBER_IN, true );
        // Like the ramp rate above, jerk passes true as the last argument, while every other
        // checked operand in this constructor passes false.
        addInputDataChecked( 18, mseqInst.getJerk(), TagCategory.CAT_NUMBER_IN, true );

        // Argument 9 - Number of overall segments
        // ----------------------------------------
        int numberOfScurveSegments = mseqInst.getNumberSegments();
        addIntValue( 19, numberOfScurveSegments );

        // Argument 10 - 27 for 25 Scurve segments
        // ----------------------------------------
        Vector vd;
        AdcDataOperand operand;

        // All 25 segments are always written, so the index layout never changes. Segment i takes
        // 20+3i, 21+3i and 22+3i: segment 0 uses 20 to 22 and segment 24 ends at 94. Segments at
        // or beyond the configured count get attribute 0 and null operands.
        for(int i = 0; i < 25; i++) {
            // Segment attributes: coast/move, on, etc.
            n = (i < numberOfScurveSegments) ? mseqInst.getCombinedAttributes().get( i ).intValue() : 0;
            // The attributes list is read only for i below the segment count, so it must hold at
            // least that many entries. A count above 25 is still recorded at 19, but only 25
            // segments are written.
            addIntValue( 20 + (i * 3), n );

            // Param 1 maximum allowable number more than travel, step count, etc.
            vd = mseqInst.getParam1Values();
            if (vd == null) {
                operand = null;
            } else {
                // An operand is used only if it exists in the list and lies within the segment
                // count. With 3 segments and 5 param values, entries 3 and 4 are dropped and null
                // is passed instead.
                if ((i >= vd.size()) || (i >= numberOfScurveSegments)) {
                    operand = null;
                } else {
                    operand = (AdcDataOperand) vd.get( i );
                }
            }
            addInputDataChecked( 21 + (i * 3), operand, TagCategory.CAT_NUMBER_IN, false );

            // Param 2 minimum allowable number, coast time, etc.
            vd = mseqInst.getParam2Values();
            if (vd == null) {
                operand = null;
            } else {
                // Applies the same selection rule as param 1, this time to the param 2 list.
                if ((i >= vd.size()) || (i >= numberOfScurveSegments)) {
                    operand = null;
                } else {
                    operand = (AdcDataOperand) vd.get( i );
                }
            }
            addInputDataChecked( 22 + (i * 3), operand, TagCategory.CAT_NUMBER_IN, false );
        }
    }
}
