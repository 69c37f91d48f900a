/*
 * Builds the PLS argument list from its instruction model in the constructor. It resolves the
 * named high-speed input module and records its command id and packed location, followed by the
 * channel number and three status output tags. It then writes a fixed-size step table in which
 * every step has exactly ten indexes. A missing list, a list that is too short, or a missing entry
 * falls back to a fixed default for that field. The trigger option, trigger input and trigger edge
 * follow at fixed indexes 170 to 172. An unknown module is reported as an error and leaves indexes
 * 3 and 4 unset.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

import java.util.Vector;

public class PlsInstruction extends HsInputFn {
    public PlsInstruction( ProjectValidator context, AdcInstruction inst, Operand2 elementContext ) {
        super( context, "PLS", inst, elementContext );

        // The cast expects a PLS model; any other subtype throws ClassCastException.
        AdcInst_PLS plsInst = (AdcInst_PLS) inst;
        AdcPlc plc = getContext().getPlcConfig();
        String s;
        int n;
        boolean r;

        // Argument 2 - PLS module
        // -----------------------
        s = plsInst.getModuleName();

        AdcHsModule dm = plc.getHsiModule( s );
        if (dm == null) {
            context.reportError(CompileError.ErrorCode.HS_MODULE_NOT_FOUND, s);
        } else {
            addIntValue( 3, dm.getCmdId() );
            int[] moduleLocation = plc.getHsModuleLocation(dm);
            // Packs the location as 4-bit fields: {2, 0, 5} gives 512 | 0 | 5 = 517 (0x205). The
            // second and third parts must be below 16 to stay separate.
            n = (moduleLocation[0] << 8) | (moduleLocation[1] << 4) | moduleLocation[2];
            addIntValue( 4, n );
        }

        // Argument 3 - PLS channel number
        // -------------------------------
        s = "" + plsInst.getChannelNbr();
        if (s == null || s.length() == 0) {
            context.reportError(CompileError.ErrorCode.INVAL_CONST, s);
        }

        n = Integer.parseInt( ""+ plsInst.getChannelNbr() );
        addIntValue( 5, n );

        // Argument 4 - PLS output parameters
        // ----------------------------------
        addOutputDataChecked( 6, plsInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false );
        addOutputDataChecked( 7, plsInst.getCurrentStep(), TagCategory.CAT_NUMBER_OUT, false );
        addOutputDataChecked( 8, plsInst.getCommandStatus(), TagCategory.CAT_NUMBER_OUT, false );

        // Arguments 5 - 8
        // ---------------
        addIntValue( 9, plsInst.getNumberSteps() );

        // Arguments 9 - 169
        Vector vd2;
        Vector vi;
        AdcDataOperand vd;
        boolean b;

        // Step k fills indexes 10+10k through 19+10k, whether or not the step is configured. The
        // fixed trigger indexes at 170 follow directly after the last step only when maxSteps is
        // 16 (10+150+9 = 169).
        for(int cmdStep = 0; cmdStep < AdcInst_PLS.maxSteps; cmdStep++) {
            vi = plsInst.getActionValues();
            if( vi == null )
                n = 2;
            else if( cmdStep >= vi.size() )
                n = 2;
            else {
                Integer action = (Integer) vi.get( cmdStep );
                // An action missing from the list, or a null entry, becomes 2.
                n = (action == null) ? 2 : action.intValue();
            }
            // b is true only for action 1. It is passed as the last argument of both limit
            // operands, so the limits are checked with that flag only for that action.
            b = ( n == 1 );
            addNumberValue( 10 + (10 * cmdStep), n );

            vd2 = plsInst.getLowerLimitValues();
            if( vd2 == null )
                vd = null;
            else
                vd = (cmdStep < vd2.size()) ? ((AdcDataOperand) vd2.get( cmdStep )) : null;
            // If the lower-limit list is absent or too short, null is passed for this step.
            addInputDataChecked( 11 + (10 * cmdStep), vd, TagCategory.CAT_NUMBER_IN, b );

            vd2 = plsInst.getUpperLimitValues();
            if( vd2 == null )
                vd = null;
            else
                vd = (cmdStep < vd2.size()) ? ((AdcDataOperand) vd2.get( cmdStep )) : null;
            addInputDataChecked( 12 + (10 * cmdStep), vd, TagCategory.CAT_NUMBER_IN, b );

            vi = plsInst.getRegisterValues();
            if( vi == null )
                n = 0;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 0;
            // Register entries are unboxed without a null test, so any entry that is present must
            // not be null. Only a missing list or a too-short list falls back to 0.
            addIntValue( 13 + (10 * cmdStep), n );

            vi = plsInst.getRegisterActionValues();
            if( vi == null )
                n = 15;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 15;
            // The register action defaults to 15 when the step has no entry.
            addIntValue( 14 + (10 * cmdStep), n );

            vi = plsInst.getZeroRegisterValues();
            if( vi == null )
                r = false;
            else {
                if (cmdStep >= vi.size()) {
                    r = false;
                } else {
                    Boolean zeroRegister = (Boolean) vi.get( cmdStep );
                    r = (zeroRegister == null) ? false : zeroRegister.booleanValue();
                }
            }
            // The zero-register choice is stored as 1 or 0. A missing list, a too-short list or a
            // null entry all count as false, giving 0.
            n = (r) ? 1 : 0;
            addIntValue( 15 + (10 * cmdStep), n );

            vi = plsInst.getOutput1ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            // Each of the four output actions, at 16+10k to 19+10k, defaults to 7 when the step
            // has no entry.
            addIntValue( 16 + (10 * cmdStep), n );

            vi = plsInst.getOutput2ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 17 + (10 * cmdStep), n );

            vi = plsInst.getOutput3ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 18 + (10 * cmdStep), n );

            vi = plsInst.getOutput4ActionValues();
            if( vi == null )
                n = 7;
            else
                n = (cmdStep < vi.size()) ? (((Integer) vi.get( cmdStep )).intValue()) : 7;
            addIntValue( 19 + (10 * cmdStep), n );
        }

        // Argument 10 - Input trigger
        // ---------------------------
        n = (plsInst.getEnableInputTriggerOpt()) ? 1 : 0;
        // The boolean trigger option is stored as 1 or 0.
        addIntValue( 170, n );

        addIntValue( 171, plsInst.getTriggerInput());
        addIntValue( 172, plsInst.getTriggerEdge());
    }
}
