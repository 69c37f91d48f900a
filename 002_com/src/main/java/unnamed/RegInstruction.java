/*
 * Builds the REG argument list from its instruction model in the constructor. It resolves the
 * high-speed input module and records its command id and packed location. It then records the
 * channel number and two status outputs. After that it writes two register setups with the same
 * layout: one at indexes 8 to 21 and one at 22 to 35. Booleans are stored as 1 or 0 and operands
 * are passed as checked inputs or outputs. An unknown module is reported as an error, leaving
 * indexes 3 and 4 unset.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_REG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

public class RegInstruction extends HsInputFn {
    public RegInstruction( ProjectValidator context, AdcInstruction inst, Operand2 elementContext ) {
        super( context, "REG", inst, elementContext );

        // The cast expects a REG model; any other subtype throws ClassCastException.
        AdcInst_REG regInst = (AdcInst_REG) inst;
        AdcPlc plc = getContext().getPlcConfig();
        String s;
        int n;
        boolean b;

        // Argument 2 - REG module input
        // -----------------------------
        s = regInst.getModuleName();

        AdcHsModule dm = plc.getHsiModule( s );
        if (dm == null) {
            context.reportError(CompileError.ErrorCode.HS_MODULE_NOT_FOUND, s);
        } else {
            addIntValue( 3, dm.getCmdId() );
            int[] moduleLocation = plc.getHsModuleLocation(dm);
            // The location parts are packed 4 bits apart: {1, 3, 2} gives 256 | 48 | 2 = 306. The
            // second and third parts must be below 16.
            n = (moduleLocation[0] << 8) | (moduleLocation[1] << 4) | moduleLocation[2];
            addIntValue( 4, n );
        }

        // Argument 3 - REG channel number
        // -------------------------------
        s = "" + regInst.getChannelNbr();
        if (s == null || s.length() == 0)
            context.reportError(CompileError.ErrorCode.INVAL_CONST, s);

        // Parses the text built from the channel number just above, so the stored value equals
        // that number.
        n = Integer.parseInt( s );
        addIntValue( 5, n );

        // Argument 4 - REG output parameters
        // ----------------------------------
        addOutputDataChecked( 6, regInst.getCommandStatus(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 7, regInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false );

        // Arguments 5 - 17
        b = regInst.getEnableRegSetupOpt1();
        // Each enable option in both setups is stored as 1 when true and 0 when false.
        n = (b) ? 1 : 0;
        addIntValue( 8, n );

        n = regInst.getRegInput1();
        addIntValue( 9, n );

        n = regInst.getInputEdge1();
        addIntValue( 10, n );

        b = regInst.getEnableRegDelay1();
        n = (b) ? 1 : 0;
        addIntValue( 11, n );

        AdcDataOperand ai = regInst.getDelayRegAction1();
        // The delay operand is checked with the flag false, whatever the delay-enable choice
        // stored at index 11.
        addInputDataChecked( 12, ai, TagCategory.CAT_NUMBER_IN, false );

        b = regInst.getTurnOnOutputOpt1();
        n = (b) ? 1 : 0;
        addIntValue( 13, n );

        n = regInst.getOutputType1();
        addIntValue( 14, n );

        n = regInst.getTurnOnOutput1();
        addIntValue( 15, n );

        ai = regInst.getOutputPulseTime1();
        // Like the delay, the pulse-time operand passes false regardless of the output option at
        // index 13.
        addInputDataChecked( 16, ai, TagCategory.CAT_NUMBER_IN, false );

        b = regInst.getCaptureStoreCurrPosOpt1();
        n = (b) ? 1 : 0;
        addIntValue( 17, n );

        // Arguments 18 - 22
        addOutputDataChecked( 18, regInst.getCapturePosition1(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 19, regInst.getEventCount1(), TagCategory.CAT_NUMBER_OUT, false );

        b = regInst.getEnableSetTag1Opt();
        n = (b) ? 1 : 0;
        addIntValue( 20, n );

        addOutputDataChecked( 21, regInst.getEventStatus1(), TagCategory.CAT_BOOLEAN_OUT, false );

        // Arguments 23 - 35
        b = regInst.getEnableRegSetupOpt2();
        n = (b) ? 1 : 0;
        // The second setup mirrors the first, shifted by 14 indexes. For example, the enable
        // option moves from 8 to 22 and the event status from 21 to 35.
        addIntValue( 22, n );

        n = regInst.getRegInput2();
        addIntValue( 23, n );

        n = regInst.getInputEdge2();
        addIntValue( 24, n );

        b = regInst.getEnableRegDelay2();
        n = (b) ? 1 : 0;
        addIntValue( 25, n );

        ai = regInst.getDelayRegAction2();
        // The second delay is checked with false, the same as the first delay at index 12.
        addInputDataChecked( 26, ai, TagCategory.CAT_NUMBER_IN, false );

        b = regInst.getTurnOnOutputOpt2();
        n = (b) ? 1 : 0;
        addIntValue( 27, n );

        n = regInst.getOutputType2();
        addIntValue( 28, n );

        n = regInst.getTurnOnOutput2();
        addIntValue( 29, n );

        ai = regInst.getOutputPulseTime2();
        addInputDataChecked( 30, ai, TagCategory.CAT_NUMBER_IN, false );

        b = regInst.getCaptureStoreCurrPosOpt2();
        n = (b) ? 1 : 0;
        addIntValue( 31, n );

        // Arguments 36 - 39
        addOutputDataChecked( 32, regInst.getCapturePosition2(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 33, regInst.getEventCount2(), TagCategory.CAT_NUMBER_OUT, false );

        b = regInst.getEnableSetTag2Opt();
        n = (b) ? 1 : 0;
        addIntValue( 34, n );

        // Index 35 is the last one this constructor writes.
        addOutputDataChecked( 35, regInst.getEventStatus2(), TagCategory.CAT_BOOLEAN_OUT, false );
    }
}
