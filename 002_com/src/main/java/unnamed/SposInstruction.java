/*
 * Builds the SPOS command by writing slots 3 to 11. The module type, command id and packed
 * location come from the named motion output module. Then follow the channel number, in-progress
 * and complete bits, the position operand, the initial backlash direction and the move status tag.
 * Unlike SMOVE, it makes no rollover check and has no option groups.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;

public class SposInstruction extends HsOutputFn {
    public SposInstruction(ProjectValidator compiler, AdcInstruction inst, Operand2 axisArg) {
        super(compiler, "SPOS", inst, axisArg);
        AdcInst_SPOS sposInst = (AdcInst_SPOS) inst;
        AdcPlc plcConfig = getContext().getPlcConfig();
        String modName = sposInst.getModuleName();
        HsNamedModuleDictionaryIfc genericMod = plcConfig.getMotionOutputModule(modName);
        // When the module is missing, the error is reported and slots 3 to 5 are left unwritten,
        // while the remaining slots are still filled.
        if (genericMod != null) {
            addIntValue(3, genericMod.getHsType());
            addIntValue(4, genericMod.getCmdId());
            int location[] = plcConfig.getHsModuleLocation(genericMod);
            int moduleLocation = (location[0] << 8) | (location[1] << 4) | location[2];
            addIntValue(5, moduleLocation);
        } else {
            compiler.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, modName);
        }
        String channelStr = "" + sposInst.getChannelNbr();
        if (channelStr == null || channelStr.length() == 0) {
            compiler.reportError(CompileError.ErrorCode.INVAL_CONST, channelStr);
        }
        // Parses the string form of the channel again, so a channel that is not a decimal integer
        // throws NumberFormatException.
        int channelNumber = Integer.parseInt("" + sposInst.getChannelNbr());
        addIntValue(6, channelNumber);
        addOutputDataChecked(7, sposInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(8, sposInst.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addInputDataChecked(9, sposInst.getPosition(), TagCategory.CAT_NUMBER_IN, false);
        addIntValue(10, sposInst.getInitBacklashDir());
        addOutputDataChecked(11, sposInst.getMoveStatus(), TagCategory.CAT_NUMBER_OUT, false);
    }

    /**
     * The override is empty, so SPOS adds no module check beyond the lookup in the constructor.
     */
    @Override
    protected void validateModule(AdcInstruction inst) {
    }
}
