/*
 * Builds the SMOVE command from an SMOVE instruction by writing fixed slots 3 to 44. It looks up
 * the motion output module by name and writes its type, command id and packed location. It then
 * writes the channel, status tags, move parameters and option groups. The module kind changes the
 * result: high-speed and AMC modules have their direction settings checked against the channel's
 * rollover or rotary mode. Only AMC modules get the general-purpose output check and real preset
 * entries; other modules get zeros there. Errors are reported to the compiler and building
 * continues.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;

public class SmoveInstruction extends HsOutputFn {
    public SmoveInstruction(ProjectValidator compiler, AdcInstruction inst, Operand2 axisArg) {
        super(compiler, "SMOVE", inst, axisArg);
        AdcInst_SMOVE smoveInst = (AdcInst_SMOVE) inst;
        AdcPlc plcConfig = getContext().getPlcConfig();
        String modName = smoveInst.getModuleName();
        HsNamedModuleDictionaryIfc genericMod = plcConfig.getMotionOutputModule(modName);
        // When the module is missing, the error is reported and slots 3 to 5 are left unwritten;
        // the module-specific checks further down are skipped because they test genericMod.
        if (genericMod == null) {
            compiler.reportError(CompileError.ErrorCode.MOTION_MODULE_NOT_FOUND, modName);
        } else {
            addIntValue(3, genericMod.getHsType());
            addIntValue(4, genericMod.getCmdId());
            int location[] = plcConfig.getHsModuleLocation(genericMod);
            // Uses the same packing as SETAMC: a location of {1, 2, 3} gives 291.
            int moduleLocation = (location[0] << 8) | (location[1] << 4) | location[2];
            addIntValue(5, moduleLocation);
        }
        String channelStr = "" + smoveInst.getChannelNbr();
        if (channelStr == null || channelStr.length() == 0) {
            compiler.reportError(CompileError.ErrorCode.INVAL_CONST, channelStr);
        }
        // The channel number is parsed from the string form of getChannelNbr, so a value that is
        // not a decimal integer makes parseInt throw NumberFormatException.
        int channelNumber = Integer.parseInt(channelStr);
        addIntValue(6, channelNumber);
        addOutputDataChecked(7, smoveInst.getInProgressBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(8, smoveInst.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        addIntValue(9, smoveInst.getAddressingOpt());
        int directionOption = smoveInst.getDirectionOpt();
        if (genericMod != null) {
            if (genericMod instanceof AdcHsModule) {
                AdcHsModule hsMod = (AdcHsModule) genericMod;
                // For high-speed modules, channel 1 uses the first channel setup and every other
                // number uses the second.
                boolean rolloverOption = (channelNumber == 1 ?
                    hsMod.getCh1Setup().getRolloverOption() : hsMod.getCh2Setup().getRolloverOption());
                if (!smoveInst.isCompatibleMode(smoveInst.getAddressingOpt(), directionOption, rolloverOption)) {
                    String channelName = (channelNumber == 1 ? hsMod.getCh1Setup().getChannelName() : hsMod.getCh2Setup().getChannelName());
                    compiler.reportError(CompileError.ErrorCode.INVAL_DIRECTION_SETTING, channelName);
                }
            } else if (genericMod instanceof AdcAmcModule) {
                AdcAmcModule amcMod = (AdcAmcModule) genericMod;
                // AMC axes 1 to 4 use that axis's rotary mode; any other channel counts as no
                // rollover, and its name in the error becomes <unknown>.
                boolean rolloverOption = channelNumber == 1 ? amcMod.getAxisSetup1().getRotaryMode() :
                    (channelNumber == 2 ? amcMod.getAxisSetup2().getRotaryMode() :
                        (channelNumber == 3 ? amcMod.getAxisSetup3().getRotaryMode() :
                            (channelNumber == 4 ? amcMod.getAxisSetup4().getRotaryMode() : false)));
                if (!smoveInst.isCompatibleMode(smoveInst.getAddressingOpt(), directionOption, rolloverOption)) {
                    String axisName = channelNumber == 1 ? amcMod.getAxisSetup1().getAxisName() :
                        (channelNumber == 2 ? amcMod.getAxisSetup2().getAxisName() :
                            (channelNumber == 3 ? amcMod.getAxisSetup3().getAxisName() :
                                (channelNumber == 4 ? amcMod.getAxisSetup4().getAxisName() : "<unknown>")));
                    compiler.reportError(CompileError.ErrorCode.INVAL_DIRECTION_SETTING, axisName);
                }
            }
        }
        addIntValue(10, directionOption);
        addInputDataChecked(11, smoveInst.getVelocity(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(12, smoveInst.getAcceleration(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(13, smoveInst.getDeceleration(), TagCategory.CAT_NUMBER_IN, true);
        addInputDataChecked(14, smoveInst.getTarget(), TagCategory.CAT_NUMBER_IN, true);
        // The S-curve flag is written and also passed as the last argument for the jerk rate,
        // which ties that operand to the option; register delay, decel to stop and capture store
        // follow the same pattern.
        boolean sCurveOption = smoveInst.getSCurveOpt();
        addIntValue(15, (sCurveOption ? 1 : 0));
        addInputDataChecked(16, smoveInst.getJerkRate(), TagCategory.CAT_NUMBER_IN, sCurveOption);
        addIntValue(17, smoveInst.getStopOpt());
        addOutputDataChecked(18, smoveInst.getMoveStatus(), TagCategory.CAT_NUMBER_OUT, false);
        // This flag gates four option groups: register delay, turn-on output, decel to stop and
        // capture store count as on only when it is on as well. With it off, their flags are
        // written as 0 whatever the instruction holds.
        int optionsSpecified = (smoveInst.getEnableRegSetupOpt() ? 1 : 0);
        addIntValue(19, (optionsSpecified != 0 ? 1 : 0)); // should be either 0 or 1!
        boolean regDelay = optionsSpecified != 0 && smoveInst.getEnableRegDelay();
        addIntValue(20, (regDelay ? 1 : 0));
        addInputDataChecked(21, smoveInst.getDelayRegAction(), TagCategory.CAT_NUMBER_IN, regDelay);
        addIntValue(22, smoveInst.getRegInput());
        addIntValue(23, ((optionsSpecified != 0 && smoveInst.getTurnOnOutputOpt()) ? 1 : 0));
        int outputNumber = smoveInst.getTurnOnOutput();
        // For AMC modules, the output number is kept only if the module allows it as a
        // general-purpose output on this channel; otherwise 0 is written and an error names the
        // output and the channel.
        if (genericMod instanceof AdcAmcModule) {
            AdcAmcModule amcMod = (AdcAmcModule) genericMod;
            if (amcMod.isOutputGPCompatible(channelStr, outputNumber)) {
                addIntValue(24, outputNumber);
            } else {
                addIntValue(24, 0);
                compiler.reportError(CompileError.ErrorCode.AMC_OUTPUT_NOT_AVAIL_AS_GP, outputNumber, smoveInst.getChannelName());
            }
        } else {
            addIntValue(24, outputNumber);
        }
        addIntValue(25, smoveInst.getOutputType());
        addInputDataChecked(26, smoveInst.getOutputPulseTime(), TagCategory.CAT_NUMBER_IN, false);
        boolean decelToStop = optionsSpecified != 0 && smoveInst.getDecelToStopOpt();
        addIntValue(27, (decelToStop ? 1 : 0));
        addInputDataChecked(28, smoveInst.getDecelToStop(), TagCategory.CAT_NUMBER_IN, decelToStop);
        boolean captureStore = optionsSpecified != 0 && smoveInst.getCaptureStoreCurrPosOpt();
        addIntValue(29, (captureStore ? 1 : 0));
        addOutputDataChecked(30, smoveInst.getCapturePosition(), TagCategory.CAT_NUMBER_OUT, captureStore);
        addOutputDataChecked(31, smoveInst.getEventCount(), TagCategory.CAT_NUMBER_OUT, false);
        addIntValue(32, smoveInst.getInputEdge());
        // The twelve preset entries in slots 33 to 44 are six per preset, and preset 2 counts as
        // enabled only when preset 1 is enabled too. A preset's pulse time is tied to its option
        // only for output types 2 and 3.
        if (genericMod instanceof AdcAmcModule) {
            boolean prstOpt = smoveInst.getEnablePrstOpt();
            addIntValue(33, (prstOpt ? 1 : 0));
            addIntValue(34, smoveInst.getPrst1PositionOpt());
            addInputDataChecked(35, smoveInst.getPrst1TagChooser(), TagCategory.CAT_NUMBER_IN, prstOpt);
            addIntValue(36, smoveInst.getPrst1OutputType());
            addIntValue(37, smoveInst.getTurnOnPrst1Output());
            boolean prst1Pulse = prstOpt && (smoveInst.getPrst1OutputType() == 2 || smoveInst.getPrst1OutputType() == 3);
            addInputDataChecked(38, smoveInst.getPrst1OutputPulseTime(), TagCategory.CAT_NUMBER_IN, prst1Pulse);
            boolean prst2Opt = prstOpt & smoveInst.getEnablePrst2Opt();
            addIntValue(39, (prst2Opt ? 1 : 0));
            addIntValue(40, smoveInst.getPrst2PositionOpt());
            addInputDataChecked(41, smoveInst.getPrst2TagChooser(), TagCategory.CAT_NUMBER_IN, prst2Opt);
            addIntValue(42, smoveInst.getPrst2OutputType());
            addIntValue(43, smoveInst.getTurnOnPrst2Output());
            boolean prst2Pulse = prst2Opt && (smoveInst.getPrst2OutputType() == 2 || smoveInst.getPrst2OutputType() == 3);
            addInputDataChecked(44, smoveInst.getPrst2OutputPulseTime(), TagCategory.CAT_NUMBER_IN, prst2Pulse);
        } else {
            // fill the 12 preset entries with zeros
            for (int tmp = 0; tmp < 12; tmp++) {
                addIntValue(33 + tmp, 0);
            }
        }
    }
}
