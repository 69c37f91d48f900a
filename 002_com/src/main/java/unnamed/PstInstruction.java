/*
 * Builds the PST argument list from its instruction model in the constructor. It resolves the
 * high-speed input module and records its command id and packed location. It then records the
 * channel number, four status output tags and the step count. After that it writes a step table
 * with seven indexes per step, where missing entries fall back to defaults. The trigger settings
 * go at 123 to 125. An unknown module is reported as an error, and indexes 3 and 4 are skipped.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.util.Vector;

public class PstInstruction extends HsInputFn {
    public PstInstruction( ProjectValidator context, AdcInstruction inst, Operand2 elementContext ) {
        super( context, "PST", inst, elementContext );

        // The cast expects a PST model and throws ClassCastException for any other subtype.
        AdcInst_PST pstInst = (AdcInst_PST) inst;
        AdcPlc plc = getContext().getPlcConfig();
        String s;
        int n;

        // Argument 2 - PST module
        // -----------------------
        s = pstInst.getModuleName();

        AdcHsModule dm = plc.getHsiModule( s );
        if (dm == null) {
            context.reportError(CompileError.ErrorCode.HS_MODULE_NOT_FOUND, s);
        } else {
            addIntValue( 3, dm.getCmdId() );
            int[] moduleLocation = plc.getHsModuleLocation(dm);
            // Each location part occupies 4 bits: {0, 1, 7} gives 0 | 16 | 7 = 23. The second and
            // third parts must be below 16.
            n = (moduleLocation[0] << 8) | (moduleLocation[1] << 4) | moduleLocation[2];
            addIntValue( 4, n );
        }

        // Argument 3 - PST channel number
        // -------------------------------
        s = "" + pstInst.getChannelNbr();
        if (s == null || s.length() == 0)
            context.reportError(CompileError.ErrorCode.INVAL_CONST, s);

        n = Integer.parseInt( ""+ pstInst.getChannelNbr() );
        addIntValue( 5, n );

        // Argument 4 - PST output parameters
        // ----------------------------------
        addOutputDataChecked( 6, pstInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false );
        addOutputDataChecked( 7, pstInst.getCompleteCycles(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 8, pstInst.getCurrentStep(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 9, pstInst.getCommandStatus(), TagCategory.CAT_NUMBER_OUT, false );

        // Arguments 5 - 8
        addIntValue( 10, pstInst.getNumberSteps() );

        // Arguments 9 - 34
        Vector vd2;
        Vector vi;
        AdcDataOperand vd;
        boolean b;

        // Step k fills indexes 11+7k through 17+7k for every step up to maxSteps. The trigger
        // indexes at 123 follow the last step directly only when maxSteps is 16 (11+105+6 = 122).
        for(int cmdStep = 0; cmdStep < AdcInst_PST.maxSteps; cmdStep++) {
            vi = pstInst.getActionValues();
            if( vi == null )
                n = 2;
            else if( cmdStep >= vi.size() )
                n = 2;
            else {
                Integer action = (Integer) vi.get( cmdStep );
                n = (action == null) ? 2 : action.intValue();
            }
            // b is true for actions 1, 3 or 5 and false for the default action 2. It is passed as
            // the flag for the position operand only.
            b = ( (n == 1) || (n == 3) || (n == 5) );
            addNumberValue( 11 + (7 * cmdStep), n );

            vd2 = pstInst.getPositionValues();
            if( vd2 == null )
                vd = null;
            else
                vd = (cmdStep < vd2.size()) ? ((AdcDataOperand) vd2.get( cmdStep )) : null;
            // If there is no position for this step, null is passed and the flag b still applies.
            addInputDataChecked( 12 + (7 * cmdStep), vd, TagCategory.CAT_NUMBER_IN, b );

            vd2 = pstInst.getPulseTimeValues();
            if( vd2 == null )
                vd = null;
            else
                vd = (cmdStep < vd2.size()) ? ((AdcDataOperand) vd2.get( cmdStep )) : null;
            // Pulse time goes through addDataInput, which takes no flag argument, unlike the
            // checked call used for the position.
            addDataInput( 13 + (7 * cmdStep), vd, TagCategory.CAT_NUMBER_IN );

            vi = pstInst.getOutput1ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 14 + (7 * cmdStep), n );

            vi = pstInst.getOutput2ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 15 + (7 * cmdStep), n );

            vi = pstInst.getOutput3ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 16 + (7 * cmdStep), n );

            vi = pstInst.getOutput4ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 17 + (7 * cmdStep), n );
        }

        // Argument 10 - Input trigger
        // ----------------------------
        n = (pstInst.getEnableInputTriggerOpt()) ? 1 : 0;
        // The trigger option is stored as 1 or 0 at index 123.
        addIntValue( 123, n );

        addIntValue( 124, pstInst.getTriggerInput());
        addIntValue( 125, pstInst.getTriggerEdge());
    }
}
