/*
 * Builds the WHSO instruction's operands from slot 3 on: the high-speed module's type, command id
 * and packed location, then four boolean output states in slots 6 to 9.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

public class WhsoInstruction extends HsOutputFn
{
    public WhsoInstruction( ProjectValidator context,
                               AdcInstruction   inst,
                               Operand2           parent )
    {
        super( context, "WHSO", inst, parent );
        AdcInst_WHSO whso = (AdcInst_WHSO)inst;
        AdcPlc plc = getContext().getPlcConfig();

        // When the module is missing, operand is still advanced by 3, so the output states keep
        // slots 6 to 9.
        int operand = 3;

        // store the type
        String modName = whso.getModuleName();
        AdcHsModule module = plc.getHsModule( modName );
        if ( module == null ) {
            context.reportError(
                ErrorCode.HS_MODULE_NOT_FOUND, modName );

            // skip the type, command id and location slots
            operand += 3;
        }
        else {
            // The type is 0 for an AdcHsOutputModule and 1 for any other AdcHsModule.
            int type =
                (module instanceof AdcHsOutputModule) ? 0 : 1;
            addIntValue( operand++, type );

            // store the command id
            addIntValue( operand++, module.getCmdId() );

            // store the module location
            int args[] = plc.getHsModuleLocation( module );
            // Packs the three location parts as args[0] from bit 8 up, args[1] in bits 4 to 7 and
            // args[2] in bits 0 to 3; e.g. {2, 3, 5} gives 0x235, which is 565, and a second or
            // third part of 16 or more would overlap the next field under the OR.
            int loc =
                (args[0] << 8) |
                (args[1] << 4) | args[2];
            addIntValue( operand++, loc );
        }

        //// store the output states
        addInputDataChecked( operand++, whso.getOutputState1(),
                             TagCategory.CAT_BOOLEAN_IN, false );
        addInputDataChecked( operand++, whso.getOutputState2(),
                             TagCategory.CAT_BOOLEAN_IN, false );
        addInputDataChecked( operand++, whso.getOutputState3(),
                             TagCategory.CAT_BOOLEAN_IN, false );
        addInputDataChecked( operand++, whso.getOutputState4(),
                             TagCategory.CAT_BOOLEAN_IN, false );
    }
}

//  end of file
