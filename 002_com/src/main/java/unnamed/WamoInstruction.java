/*
 * Builds the WAMO instruction's operands from slot 3 on: the type and command id of the named
 * motion output module, then the channel number and three boolean output states.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.instruction.AdcInst_WAMO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

public class WamoInstruction extends HsOutputFn
{
    public WamoInstruction( ProjectValidator context,
                               AdcInstruction   inst,
                               Operand2           parent )
    {
        super( context, "WAMO", inst, parent );
        AdcInst_WAMO wamo = (AdcInst_WAMO)inst;
        AdcPlc plc = getContext().getPlcConfig();

        // operand is the next slot to fill; when the module is found it fills 3 and 4, and when it
        // is missing it is still advanced by 2, so the channel lands at slot 5 and the states at
        // slots 6 to 8.
        int operand = 3;

        // store the type
        String modName = wamo.getModuleName();
        HsNamedModuleDictionaryIfc module =
            plc.getMotionOutputModule( modName );
        if ( module != null ) {
            addIntValue( operand++, module.getHsType() );

            // store the command id
            addIntValue( operand++, module.getCmdId() );
        }
        else {
            context.reportError(
                ErrorCode.AMC_MODULE_NOT_FOUND, modName );

            // skip the type and command id slots
            operand += 2;
        }

        //// store the amc channel number
        String cnl = "" + wamo.getChannelNbr();
        if ( cnl == null || cnl.length() == 0 ) {
            context.reportError( ErrorCode.INVAL_CONST, cnl );
        }
        // The channel number is converted to a string and parsed, so a non-numeric form throws
        // NumberFormatException.
        addIntValue( operand++, Integer.parseInt(
            "" + wamo.getChannelNbr() ) );

        //// store the output states
        addInputDataChecked( operand++, wamo.getOutputState1(),
                             TagCategory.CAT_BOOLEAN_IN, false );
        addInputDataChecked( operand++, wamo.getOutputState2(),
                             TagCategory.CAT_BOOLEAN_IN, false );
        addInputDataChecked( operand++, wamo.getOutputState3(),
                             TagCategory.CAT_BOOLEAN_IN, false );
    }
}

//  end of file
