/*
 * Builds one SETGS20 command block from a GS20 drive module's settings by filling consecutive
 * parameter slots of the CommandBlock base. The constructor does all the work. It writes a header
 * of node, drive and model type, a transfer flag, a drive-ready output tag and a sized scan
 * string. After that it reads every settings group from the module's data objects in a fixed
 * order. Fractional settings pass through toScaledInt, which turns a float into a fixed-point
 * integer with one to four decimal places. The slot counter starts at 2 so that slot 1 can take a
 * size figure once every other slot is written, and getKey combines the command name with the
 * module's drive type part number and node number.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20AdvancedData;
import com.renlalio.common.model.plc.gs20.AdcGs20AnalogData;
import com.renlalio.common.model.plc.gs20.AdcGs20BasicData;
import com.renlalio.common.model.plc.gs20.AdcGs20CommData;
import com.renlalio.common.model.plc.gs20.AdcGs20DigitalData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveData;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveModule;
import com.renlalio.common.model.plc.gs20.AdcGs20MotorData;
import com.renlalio.common.model.plc.gs20.AdcGs20MultiStepSpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20PidData;
import com.renlalio.common.model.plc.gs20.AdcGs20Protection2Data;
import com.renlalio.common.model.plc.gs20.AdcGs20ProtectionData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpecialData;
import com.renlalio.common.model.plc.gs20.AdcGs20SpeedData;
import com.renlalio.common.model.plc.gs20.AdcGs20UserDefinedData;

/**
 * Builds the SETGS20 command block that sends all parameter settings to a GS20 drive.
 * Each group is written as a parameter count, a start address and then the values.
 */
public class SetGs20Command extends CommandBlock {

    /**
     * Declared as the general AdcGsDriveModule type, but the constructor always stores the GS20
     * module here. The constructor reads node, drive and model type through it, and getKey later
     * reads the drive type part number and node number from it.
     */
    private AdcGsDriveModule driveModule;

    /**
     * All slot filling happens here, so the block is complete once construction returns. The order
     * of the calls below fixes the slot index of every value. Inserting, removing or reordering
     * one call shifts the index of every value after it and changes the figure written to slot 1
     * at the end.
     */
    public SetGs20Command(ProjectValidator validator, AdcGs20DriveModule gs20Module) {
        // The command name passed up also begins the key built by getKey. The allocation value is
        // taken from the GS20 module before the module is stored in the field.
        super(validator, "SETGS20", gs20Module.getMallocInst());

        // Must be assigned before the next calls, which read the node number, drive type, model
        // type and drive-ready tag through the field rather than through the parameter.
        driveModule = gs20Module;

        // Slot counting starts at 2 because slot 1 is left empty until the very end, when it
        // receives a value computed from the final counter. Each call uses the current index and
        // then advances it by one, so the first value below lands in slot 2, the second in slot 3,
        // and so on.
        int iParam = 2;
        // Node number, drive type and model type are sent as raw integers in slots 2, 3 and 4. The
        // transfer flag takes slot 5, the drive-ready tag slot 6 and the scan string slot 7, so
        // the first group header starts at slot 8.
        addIntValue(iParam++, driveModule.getNodeNumber());
        addIntValue(iParam++, driveModule.getDriveType());
        addIntValue(iParam++, driveModule.getModelType());

        // The application-wide transfer setting becomes 1 when enabled and 0 otherwise, so the
        // flag always occupies exactly one slot.
        addIntValue(iParam++, (AppSettings.getTransferGs()) ? 1 : 0);

        // Fills a slot with the module's drive-ready tag, checked against the boolean output
        // category. Like every other call here, it consumes one slot index.
        addOutputDataChecked(iParam++,
                driveModule.getDriveReady(),
                TagCategory.CAT_BOOLEAN_OUT, false);

        // Occupies one slot just as the integer values do, so the group headers that follow start
        // one index later.
        addScanStrSized(iParam++, 15000);

        // Begin data structure
        AdcGs20DriveData driveData = gs20Module.getDriveData();
        // Each group opens with two header values: the number of settings and the address of the
        // first setting. Exactly that many values follow, for consecutive addresses. Here 3
        // settings start at address 4, so the three values map to addresses 4, 5 and 6. The count
        // must match the values that follow, or every later group would be read at the wrong
        // place.
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 4);
        addIntValue(iParam++, driveData.getStartupDisplay());
        addIntValue(iParam++, driveData.getUserDisplay());
        // Scale 2 multiplies by 100 and rounds, so a display frequency of 1.5 is sent as 150.
        addIntValue(iParam++, toScaledInt(driveData.getFreqDisplay(), 2));
        // Addresses that no group lists, such as 7 through 10 between the previous group and this
        // one, are not sent. The next group jumps straight to address 11 with two settings,
        // covering 11 and 12.
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 11);
        addIntValue(iParam++, driveData.getCtrlMethod());
        addIntValue(iParam++, driveData.getSpeedCtrl());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 17);
        addIntValue(iParam++, driveData.getTorqueDuty());
        addIntValue(iParam++, driveData.getCarrierFreq());
        // Four settings from address 21 map to 21, 22, 23 and 24, in the order of the four getters
        // below.
        addIntValue(iParam++, 4);
        addIntValue(iParam++, 21);
        addIntValue(iParam++, driveData.getFreqAutoRemote());
        addIntValue(iParam++, driveData.getOperCommand());
        addIntValue(iParam++, driveData.getStopMethod());
        addIntValue(iParam++, driveData.getMotorDirControl());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 26);
        addIntValue(iParam++, driveData.getUserCharacteristics());
        addIntValue(iParam++, driveData.getUserMaxValue());
        addIntValue(iParam++, 4);
        addIntValue(iParam++, 30);
        addIntValue(iParam++, driveData.getLocalRemote());
        addIntValue(iParam++, driveData.getFreqHandLocal());
        addIntValue(iParam++, driveData.getOperHandLocal());
        addIntValue(iParam++, driveData.getKeypadStop());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 36);
        addIntValue(iParam++, driveData.getAuxiliaryFreq());
        addIntValue(iParam++, driveData.getMasterAuxiliaryFreq());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 49);
        // Scale 3 multiplies by 1000, so a filter time of 0.02 becomes 20. A value of 0.0015 gives
        // 1.5, which Math.round turns into 2.
        addIntValue(iParam++, toScaledInt(driveData.getFilterTimeCurrent(), 3));
        addIntValue(iParam++, toScaledInt(driveData.getFilterTimeKeypad(), 3));

        // Begin basic data structure
        AdcGs20BasicData basicData = gs20Module.getBasicData();
        // Picks the decimal scale for every acceleration, deceleration and S-curve time in this
        // group from the stored accel/decel time setting. A setting of 0 selects scale 2 (times
        // 100), and any other value selects scale 1 (times 10). For example, an accel time of 5.25
        // is sent as 525 when the setting is 0. Otherwise it is sent as 53, because 52.5 rounds
        // up.
        int accelScale = (basicData.getAccelDecelTime() == 0) ? 2 : 1;
        // The largest group in the drive settings: 46 consecutive addresses starting at 257. The
        // final value in this run, the raw accel/decel time setting, lands at address 302.
        addIntValue(iParam++, 46);
        addIntValue(iParam++, 257);
        // Frequencies in this group use scale 2 and voltages use scale 1, so 60 Hz is sent as 6000
        // and 230.0 V as 2300.
        addIntValue(iParam++, toScaledInt(basicData.getMaxOperFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM1Fbase(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM1NameplateVoltage(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM1MidFreq1(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM1MidVolt1(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM1MidFreq2(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM1MidVolt2(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM1MinFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM1MinVolt(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getStartupFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getFreqUpperLimit(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getFreqLowerLimit(), 2));
        // The eight paired accel and decel times, the two jog times and the four S-curve values
        // all use the scale picked above. All of them change resolution together when the
        // accel/decel time setting changes.
        addIntValue(iParam++, toScaledInt(basicData.getAccelTime1(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getDecelTime1(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getAccelTime2(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getDecelTime2(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getAccelTime3(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getDecelTime3(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getAccelTime4(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getDecelTime4(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getJogAccelTime(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getJogDecelTime(), accelScale));
        // Jog frequency and the transition value keep the fixed scale 2, even though they sit
        // among time values that follow accelScale.
        addIntValue(iParam++, toScaledInt(basicData.getJogFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getTranAccDec(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getScurveAccelBegin1(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getScurveAccelArrive2(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getScurveDecelBegin1(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getScurveDecelArrive2(), accelScale));
        addIntValue(iParam++, toScaledInt(basicData.getSkipFreqUpper1(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getSkipFreqLower1(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getSkipFreqUpper2(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getSkipFreqLower2(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getSkipFreqUpper3(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getSkipFreqLower3(), 2));
        // Mode and selection values such as this one are sent as the stored integer with no
        // scaling.
        addIntValue(iParam++, basicData.getZeroSpeedMode());
        addIntValue(iParam++, toScaledInt(basicData.getM2BaseFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM2MaxVolt(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM2MidFreq1(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM2MidVolt1(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM2MidFreq2(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM2MidVolt2(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM2MinFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM2MinVolt(), 1));
        addIntValue(iParam++, basicData.getVfCurveSelect());
        addIntValue(iParam++, basicData.getAutoAccelDecel());
        // The setting that chose accelScale is also sent as the last value of the group. The
        // receiver therefore gets both the raw setting and the times encoded with the matching
        // scale.
        addIntValue(iParam++, basicData.getAccelDecelTime());
        // A one-value group: address 306 carries only the regen setting.
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 306);
        addIntValue(iParam++, basicData.getRegenEnergyRest());
        // 19 settings from 309 to 327 cover the maximum operating frequency of motor 2 and the
        // full curves of motors 3 and 4. Each uses the same pattern as motor 1: frequencies at
        // scale 2, voltages at scale 1.
        addIntValue(iParam++, 19);
        addIntValue(iParam++, 309);
        addIntValue(iParam++, toScaledInt(basicData.getM2MaxOperFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM3MaxOperFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM3BaseFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM3MaxVolt(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM3MidFreq1(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM3MidVolt1(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM3MidFreq2(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM3MidVolt2(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM3MinFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM3MinVolt(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM4MaxOperFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM4BaseFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM4MaxVolt(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM4MidFreq1(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM4MidVolt1(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM4MidFreq2(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM4MidVolt2(), 1));
        addIntValue(iParam++, toScaledInt(basicData.getM4MinFreq(), 2));
        addIntValue(iParam++, toScaledInt(basicData.getM4MinVolt(), 1));

        // Begin digital data structure
        AdcGs20DigitalData digitalData = gs20Module.getDigitalData();
        // Address 513 is sent twice with eight values each, first as eight zeros and then with the
        // configured digital settings. Both groups stay in the block in that order, so a change to
        // the count or start of one should be matched against the other.
        addIntValue(iParam++, 8);
        addIntValue(iParam++, 513);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        addIntValue(iParam++, 0);
        // The second run, for addresses 513 through 520, carries the two/three-wire operation
        // value and then the seven function inputs, in that order.
        addIntValue(iParam++, 8);
        addIntValue(iParam++, 513);
        addIntValue(iParam++, digitalData.getTwoThreeOper());
        addIntValue(iParam++, digitalData.getFuncInput1());
        addIntValue(iParam++, digitalData.getFuncInput2());
        addIntValue(iParam++, digitalData.getFuncInput3());
        addIntValue(iParam++, digitalData.getFuncInput4());
        addIntValue(iParam++, digitalData.getFuncInput5());
        addIntValue(iParam++, digitalData.getFuncInput6());
        addIntValue(iParam++, digitalData.getFuncInput7());
        // Five settings from 522 to 526. The two scale 3 values mean, for example, that an input
        // response time of 0.005 is sent as 5.
        addIntValue(iParam++, 5);
        addIntValue(iParam++, 522);
        addIntValue(iParam++, digitalData.getUpDownKey());
        addIntValue(iParam++, toScaledInt(digitalData.getUpDownSpeed(), 3));
        addIntValue(iParam++, toScaledInt(digitalData.getInputResponseTime(), 3));
        addIntValue(iParam++, digitalData.getInputModeSelect());
        addIntValue(iParam++, digitalData.getFunctionOutput1());
        // Ten settings from 529 to 538. Raw output selections are mixed with four frequencies at
        // scale 2, so a desired frequency of 50.0 is sent as 5000.
        addIntValue(iParam++, 10);
        addIntValue(iParam++, 529);
        addIntValue(iParam++, digitalData.getFunctionOutput2());
        addIntValue(iParam++, digitalData.getFunctionOutput3());
        addIntValue(iParam++, digitalData.getOutputDirectionAct());
        addIntValue(iParam++, digitalData.getTermCntZero());
        addIntValue(iParam++, digitalData.getTermCntNonZero());
        addIntValue(iParam++, digitalData.getOutputGain());
        addIntValue(iParam++, toScaledInt(digitalData.getDesiredFreq1(), 2));
        addIntValue(iParam++, toScaledInt(digitalData.getBandwidthDesiredFreq1(), 2));
        addIntValue(iParam++, toScaledInt(digitalData.getDesiredFreq2(), 2));
        addIntValue(iParam++, toScaledInt(digitalData.getBandwidthDesiredFreq2(), 2));
        // Short groups of two or one setting follow: 547 and 548, then 560 alone, then 571 alone.
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 547);
        addIntValue(iParam++, toScaledInt(digitalData.getFreqDigitalOutput(), 2));
        addIntValue(iParam++, digitalData.getExternalReset());
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 560);
        addIntValue(iParam++, digitalData.getRpmZeroSpeed());
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 571);
        addIntValue(iParam++, toScaledInt(digitalData.getBrakeFreq(), 2));
        // Six settings from 591 to 596. The gear ratio and angle use scale 1, while the auto-decel
        // value and stop frequency use scale 2.
        addIntValue(iParam++, 6);
        addIntValue(iParam++, 591);
        addIntValue(iParam++, toScaledInt(digitalData.getDecelGearRatio(), 1));
        addIntValue(iParam++, toScaledInt(digitalData.getAutoAngle(), 1));
        addIntValue(iParam++, toScaledInt(digitalData.getAutoDecel(), 2));
        addIntValue(iParam++, digitalData.getTerminalCount());
        addIntValue(iParam++, digitalData.getFreqStopMode());
        addIntValue(iParam++, toScaledInt(digitalData.getFreqStopSet(), 2));

        // Begin analog data structure
        AdcGs20AnalogData analogData = gs20Module.getAnalogData();
        // Analog settings are split into many small groups because their addresses are not
        // contiguous. For instance, 769 and 770 come first and then 772 and 773, leaving 771
        // unsent.
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 769);
        addIntValue(iParam++, analogData.getAI1InputSelect());
        addIntValue(iParam++, analogData.getAI2InputSelect());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 772);
        addIntValue(iParam++, toScaledInt(analogData.getAI1InputBias(), 1));
        addIntValue(iParam++, toScaledInt(analogData.getAI2InputBias(), 1));
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 776);
        addIntValue(iParam++, analogData.getAI1PosNegBias());
        addIntValue(iParam++, analogData.getAI2PosNegBias());
        // Three settings from 779: the raw negative-frequency option, then the two input gains at
        // scale 1, where a gain of 100.0 is sent as 1000.
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 779);
        addIntValue(iParam++, analogData.getNegFreqReverse());
        addIntValue(iParam++, toScaledInt(analogData.getAI1Gain(), 1));
        addIntValue(iParam++, toScaledInt(analogData.getAI2Gain(), 1));
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 784);
        addIntValue(iParam++, toScaledInt(analogData.getAI1LpfTime(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI2LpfTime(), 2));
        // Five settings from 787 to 791, mixing raw selections with the output gain at scale 1.
        addIntValue(iParam++, 5);
        addIntValue(iParam++, 787);
        addIntValue(iParam++, analogData.getAIAddition());
        addIntValue(iParam++, analogData.getAISignalLoss());
        addIntValue(iParam++, analogData.getAO1OutputFunction());
        addIntValue(iParam++, toScaledInt(analogData.getAO1OutputGain(), 1));
        addIntValue(iParam++, analogData.getAO1ReverseDir());
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 796);
        addIntValue(iParam++, toScaledInt(analogData.getAO1OutputBias(), 2));
        addIntValue(iParam++, analogData.getAI1TermInput());
        addIntValue(iParam++, analogData.getAI2TermInput());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 800);
        addIntValue(iParam++, analogData.getAO1OutputSelect());
        addIntValue(iParam++, toScaledInt(analogData.getAO1DcLevel(), 2));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 804);
        addIntValue(iParam++, toScaledInt(analogData.getAO1FilterTime(), 2));
        // Eight settings from 808 to 815 for the VR input and the analog level limits. Biases and
        // gain use scale 1; filter time and levels use scale 2.
        addIntValue(iParam++, 8);
        addIntValue(iParam++, 808);
        addIntValue(iParam++, analogData.getVrInputSelect());
        addIntValue(iParam++, toScaledInt(analogData.getVrInputBias(), 1));
        addIntValue(iParam++, analogData.getVrPosNegBias());
        addIntValue(iParam++, toScaledInt(analogData.getVrGain(), 1));
        addIntValue(iParam++, toScaledInt(analogData.getVrFilterTime(), 2));
        addIntValue(iParam++, analogData.getAILevelSource());
        addIntValue(iParam++, toScaledInt(analogData.getAIUpperLevel(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAILowerLevel(), 2));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 819);
        addIntValue(iParam++, analogData.getAICurveCalc());
        // 18 settings from 826 to 843. The AI2 points come first, then the AI1 positive points,
        // then the AI1 negative points from high to low. Each is a point followed by its
        // proportion, at scale 2. A value's address follows from its position here, not from its
        // getter name.
        addIntValue(iParam++, 18);
        addIntValue(iParam++, 826);
        addIntValue(iParam++, toScaledInt(analogData.getAI2LowPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI2PropLowPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI2MidPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI2PropMidPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI2HighPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI2PropHighPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1LowPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1PropLowPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1MidPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1PropMidPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1HighPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1PropHighPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1NegHighPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1NegPropHighPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1NegMidPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1NegPropMidPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1NegLowPoint(), 2));
        addIntValue(iParam++, toScaledInt(analogData.getAI1NegPropLowPoint(), 2));

        // Begin multiStepSpeed data structure
        AdcGs20MultiStepSpeedData
                multiSpeedData = gs20Module.getMultiSpeedData();
        // 15 step-speed frequencies at scale 2, one per address from 1025 to 1039. Step speed 1
        // goes to 1025 and step speed 15 to 1039.
        addIntValue(iParam++, 15);
        addIntValue(iParam++, 1025);
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq1(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq2(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq3(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq4(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq5(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq6(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq7(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq8(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq9(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq10(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq11(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq12(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq13(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq14(), 2));
        addIntValue(iParam++, toScaledInt(multiSpeedData.getStepSpeedFreq15(), 2));
        // Twenty PLC buffer values are sent raw to addresses 1075 through 1094, starting with
        // buffer 0.
        addIntValue(iParam++, 20);
        addIntValue(iParam++, 1075);
        addIntValue(iParam++, multiSpeedData.getPlcBuffer0());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer1());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer2());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer3());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer4());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer5());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer6());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer7());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer8());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer9());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer10());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer11());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer12());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer13());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer14());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer15());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer16());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer17());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer18());
        addIntValue(iParam++, multiSpeedData.getPlcBuffer19());

        // Begin motor data structure
        AdcGs20MotorData motorData = gs20Module.getMotorData();
        // Ten motor 1 settings from 1281 to 1290. Resistances use scale 3 and inductances use
        // scale 1, so a stator resistance of 1.234 is sent as 1234 and an inductance of 12.3 as
        // 123.
        addIntValue(iParam++, 10);
        addIntValue(iParam++, 1281);
        addIntValue(iParam++, motorData.getMotorAutoTuning());
        addIntValue(iParam++, toScaledInt(motorData.getM1FullLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM1RatedPower(), 2));
        addIntValue(iParam++, motorData.getM1BaseSpeed());
        addIntValue(iParam++, motorData.getM1NumberOfPoles());
        addIntValue(iParam++, toScaledInt(motorData.getM1NoLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM1StatorResistance(), 3));
        addIntValue(iParam++, toScaledInt(motorData.getM1RotorResistance(), 3));
        addIntValue(iParam++, toScaledInt(motorData.getM1MagnetInductance(), 1));
        addIntValue(iParam++, toScaledInt(motorData.getM1StatorInductance(), 1));
        // Thirteen settings from 1294 to 1306. The first nine are motor 2 values in the same order
        // and scaling as motor 1, followed by the motor selection and connection-switch values.
        addIntValue(iParam++, 13);
        addIntValue(iParam++, 1294);
        addIntValue(iParam++, toScaledInt(motorData.getM2FullLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM2RatedPower(), 2));
        addIntValue(iParam++, motorData.getM2BaseSpeed());
        addIntValue(iParam++, motorData.getM2NumberOfPoles());
        addIntValue(iParam++, toScaledInt(motorData.getM2NoLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM2StatorResistance(), 3));
        addIntValue(iParam++, toScaledInt(motorData.getM2RotorResistance(), 3));
        addIntValue(iParam++, toScaledInt(motorData.getM2MagnetInductance(), 1));
        addIntValue(iParam++, toScaledInt(motorData.getM2StatorInductance(), 1));
        addIntValue(iParam++, motorData.getMotorSelection());
        addIntValue(iParam++, toScaledInt(motorData.getMotorFreqConnection(), 2));
        addIntValue(iParam++, motorData.getMotorConnectionSwitch());
        addIntValue(iParam++, toScaledInt(motorData.getSwitchDelayTime(), 3));
        // Seven settings from 1312 to 1318. The operation time minutes and days are raw integers,
        // as are the magnet rated speed and pole count.
        addIntValue(iParam++, 7);
        addIntValue(iParam++, 1312);
        addIntValue(iParam++, motorData.getOperationTimeMin());
        addIntValue(iParam++, motorData.getOperationTimeDay());
        addIntValue(iParam++, motorData.getMotorPermMagnetSelect());
        addIntValue(iParam++, toScaledInt(motorData.getPermMagnetFullLoad(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getPermMagnetRatedPower(), 2));
        addIntValue(iParam++, motorData.getPermMagnetRatedSpeed());
        addIntValue(iParam++, motorData.getPermMagnetNumberofPoles());
        // Three magnet settings from 1320 to 1322, then a single raw value at 1324. Address 1323
        // is not sent.
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 1320);
        addIntValue(iParam++, toScaledInt(motorData.getPermMagnetStatorResistance(), 3));
        addIntValue(iParam++, toScaledInt(motorData.getPermMagnetSyncLd(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getPermMagnetSyncLq(), 2));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 1324);
        addIntValue(iParam++, motorData.getPermMagnetSyncKe());
        // Twelve settings from 1345 to 1356: six for motor 3 followed by six for motor 4. Each set
        // gives amps and power at scale 2, speed and poles raw, then no-load amps and stator
        // resistance.
        addIntValue(iParam++, 12);
        addIntValue(iParam++, 1345);
        addIntValue(iParam++, toScaledInt(motorData.getM3FullLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM3RatedPower(), 2));
        addIntValue(iParam++, motorData.getM3BaseSpeed());
        addIntValue(iParam++, motorData.getM3NumberOfPoles());
        addIntValue(iParam++, toScaledInt(motorData.getM3NoLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM3StatorResistance(), 3));
        addIntValue(iParam++, toScaledInt(motorData.getM4FullLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM4RatedPower(), 2));
        addIntValue(iParam++, motorData.getM4BaseSpeed());
        addIntValue(iParam++, motorData.getM4NumberOfPoles());
        addIntValue(iParam++, toScaledInt(motorData.getM4NoLoadAmps(), 2));
        addIntValue(iParam++, toScaledInt(motorData.getM4StatorResistance(), 3));

        // Begin protection data structure
        AdcGs20ProtectionData protectionData = gs20Module.getProtectionData();
        // Seventeen protection settings from 1537 to 1553. Voltage levels and torque times use
        // scale 1, so a low-voltage level of 180.0 is sent as 1800. Torque levels and selections
        // are raw.
        addIntValue(iParam++, 17);
        addIntValue(iParam++, 1537);
        addIntValue(iParam++, toScaledInt(protectionData.getLowVoltageLevel(), 1));
        addIntValue(iParam++, toScaledInt(protectionData.getOverVoltStall(), 1));
        addIntValue(iParam++, protectionData.getOverVoltStallSel());
        addIntValue(iParam++, protectionData.getOverCurrentStallAccel());
        addIntValue(iParam++, protectionData.getOverCurrentStallOper());
        addIntValue(iParam++, protectionData.getAccelDecelTimeStall());
        addIntValue(iParam++, protectionData.getM1OverTorqueSelect());
        addIntValue(iParam++, protectionData.getM1OverTorqueLevel());
        addIntValue(iParam++, toScaledInt(protectionData.getM1OverTorqueTime(), 1));
        addIntValue(iParam++, protectionData.getM2OverTorqueSelect());
        addIntValue(iParam++, protectionData.getM2OverTorqueLevel());
        addIntValue(iParam++, toScaledInt(protectionData.getM2OverTorqueTime(), 1));
        addIntValue(iParam++, protectionData.getCurrentLimit());
        addIntValue(iParam++, protectionData.getM1ThermRelaySelect1());
        addIntValue(iParam++, toScaledInt(protectionData.getM1ThermRelayTime1(), 1));
        addIntValue(iParam++, toScaledInt(protectionData.getTempOverheatLevel(), 1));
        addIntValue(iParam++, protectionData.getStallPrevLimit());
        // Eight settings from 1560 to 1567: four fault outputs, then the motor 2 thermal relay and
        // the PTC detection values.
        addIntValue(iParam++, 8);
        addIntValue(iParam++, 1560);
        addIntValue(iParam++, protectionData.getFaultOutput1());
        addIntValue(iParam++, protectionData.getFaultOutput2());
        addIntValue(iParam++, protectionData.getFaultOutput3());
        addIntValue(iParam++, protectionData.getFaultOutput4());
        addIntValue(iParam++, protectionData.getM2ThermRelaySelect2());
        addIntValue(iParam++, toScaledInt(protectionData.getM2ThermRelayTime2(), 1));
        addIntValue(iParam++, protectionData.getPtcDetectSelect());
        addIntValue(iParam++, toScaledInt(protectionData.getPtcDetectLevel(), 1));
        // Six settings from 1581 to 1586. The detection time and brake time use scale 3, and the
        // current level uses scale 2.
        addIntValue(iParam++, 6);
        addIntValue(iParam++, 1581);
        addIntValue(iParam++, protectionData.getStoLatchSelect());
        addIntValue(iParam++, protectionData.getOphl());
        addIntValue(iParam++, toScaledInt(protectionData.getOphlDetectTime(), 3));
        addIntValue(iParam++, toScaledInt(protectionData.getOphlCurrentLevel(), 2));
        addIntValue(iParam++, toScaledInt(protectionData.getDcBrakeTimePl(), 3));
        addIntValue(iParam++, protectionData.getLuxAutoReset());
        // A single value at 1590, then seven settings from 1592 to 1598. Address 1591 is not sent.
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 1590);
        addIntValue(iParam++, protectionData.getIphlDetect());
        addIntValue(iParam++, 7);
        addIntValue(iParam++, 1592);
        addIntValue(iParam++, protectionData.getDeratingProtect());
        addIntValue(iParam++, toScaledInt(protectionData.getPt100VoltLevel1(), 3));
        addIntValue(iParam++, toScaledInt(protectionData.getPt100VoltLevel2(), 3));
        addIntValue(iParam++, toScaledInt(protectionData.getPt100Level1Freq(), 2));
        addIntValue(iParam++, protectionData.getPt100Act1FreqDelay());
        addIntValue(iParam++, toScaledInt(protectionData.getGffCurrentLevel(), 1));
        addIntValue(iParam++, toScaledInt(protectionData.getGffFilterTime(), 2));
        // Three low-current settings from 1608 to 1610, then the fire mode pair at 1617 and 1618.
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 1608);
        addIntValue(iParam++, toScaledInt(protectionData.getLowCurrentLevel(), 1));
        addIntValue(iParam++, toScaledInt(protectionData.getLowCurrentTime(), 2));
        addIntValue(iParam++, protectionData.getLowCurrentAction());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 1617);
        addIntValue(iParam++, protectionData.getFireMode());
        addIntValue(iParam++, toScaledInt(protectionData.getFireModeOperFreq(), 2));

        // Begin special data structure
        AdcGs20SpecialData specialData = gs20Module.getSpecialData();
        // Fourteen special settings from 1793 to 1806. DC brake current and voltage gain are raw,
        // while the brake start and stop times use scale 1, so a stop time of 0.5 is sent as 5.
        addIntValue(iParam++, 14);
        addIntValue(iParam++, 1793);
        addIntValue(iParam++, toScaledInt(specialData.getBrakeChopperThreshold(), 1));
        addIntValue(iParam++, specialData.getDcBrakeCurrent());
        addIntValue(iParam++, toScaledInt(specialData.getDcBrakeStartUp(), 1));
        addIntValue(iParam++, toScaledInt(specialData.getDcBrakeStopTime(), 1));
        addIntValue(iParam++, toScaledInt(specialData.getDcBrakeStopFreq(), 2));
        addIntValue(iParam++, specialData.getVoltIncreasingGain());
        addIntValue(iParam++, specialData.getRestartPowerLoss());
        addIntValue(iParam++, toScaledInt(specialData.getPowerLossDur(), 1));
        addIntValue(iParam++, toScaledInt(specialData.getBaseBlocktime(), 1));
        addIntValue(iParam++, specialData.getCurrentLimitSpd());
        addIntValue(iParam++, specialData.getRestartFaultAction());
        addIntValue(iParam++, specialData.getRestartFaultNum());
        addIntValue(iParam++, specialData.getSpeedTrackStartup());
        addIntValue(iParam++, specialData.getDebFunctionSelect());
        // Thirteen settings from 1808 to 1820. Dwell times and frequencies use scale 2, and the
        // two filter times use scale 3.
        addIntValue(iParam++, 13);
        addIntValue(iParam++, 1808);
        addIntValue(iParam++, toScaledInt(specialData.getDwellAccelTime(), 2));
        addIntValue(iParam++, toScaledInt(specialData.getDwellAccelFreq(), 2));
        addIntValue(iParam++, toScaledInt(specialData.getDwellDecelTime(), 2));
        addIntValue(iParam++, toScaledInt(specialData.getDwellDecelFreq(), 2));
        addIntValue(iParam++, specialData.getFanCoolCtrl());
        addIntValue(iParam++, specialData.getEstopSelect());
        addIntValue(iParam++, specialData.getEsaveSetting());
        addIntValue(iParam++, specialData.getEsaveGain());
        addIntValue(iParam++, specialData.getAvrFunction());
        addIntValue(iParam++, toScaledInt(specialData.getTorqueFilterTime(), 3));
        addIntValue(iParam++, toScaledInt(specialData.getSlipCompFilterTime(), 3));
        addIntValue(iParam++, specialData.getTorqueCompGain());
        addIntValue(iParam++, toScaledInt(specialData.getSlipCompGain(), 2));
        // Five settings from 1822 to 1826, followed by single or paired groups at 1831, 1839 and
        // 1855.
        addIntValue(iParam++, 5);
        addIntValue(iParam++, 1822);
        addIntValue(iParam++, toScaledInt(specialData.getSlipDevLevel(), 1));
        addIntValue(iParam++, toScaledInt(specialData.getOverSlipDevTime(), 1));
        addIntValue(iParam++, specialData.getOverSlipTreatment());
        addIntValue(iParam++, specialData.getMotorOscCompFact());
        addIntValue(iParam++, toScaledInt(specialData.getRestartFaultInterval(), 1));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 1831);
        addIntValue(iParam++, toScaledInt(specialData.getPmsvcVoltFwdGain(), 2));
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 1839);
        addIntValue(iParam++, toScaledInt(specialData.getOobSampleTime(), 1));
        addIntValue(iParam++, specialData.getOobSampleTimeNum());
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 1855);
        addIntValue(iParam++, specialData.getDebGain());
        addIntValue(iParam++, specialData.getDebKiGain());
        // Six settings from 1864 to 1869 for motors 2, 3 and 4. Each motor gets a raw torque
        // compensation gain followed by a slip compensation gain at scale 2.
        addIntValue(iParam++, 6);
        addIntValue(iParam++, 1864);
        addIntValue(iParam++, specialData.getM2TorqueCompGain());
        addIntValue(iParam++, toScaledInt(specialData.getM2SlipCompGain(), 2));
        addIntValue(iParam++, specialData.getM3TorqueCompGain());
        addIntValue(iParam++, toScaledInt(specialData.getM3SlipCompGain(), 2));
        addIntValue(iParam++, specialData.getM4TorqueCompGain());
        addIntValue(iParam++, toScaledInt(specialData.getM4SlipCompGain(), 2));

        // Begin pid data structure
        AdcGs20PidData pidData = gs20Module.getPidData();
        // Seven PID settings from 2049 to 2055. Proportional, integral and differential values use
        // scale 2, so an integral time of 1.00 is sent as 100.
        addIntValue(iParam++, 7);
        addIntValue(iParam++, 2049);
        addIntValue(iParam++, pidData.getPidFeedbackTerm());
        addIntValue(iParam++, toScaledInt(pidData.getPidProportional(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getPidIntegral(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getDifferentialTime(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getUpperLimitIntegral(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getPidOutputPosLimit(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getPidFeedbackComm(), 2));
        // Seventeen settings from 2056 to 2072 covering delay, feedback fault handling, sleep and
        // wakeup. Times and levels mostly use scale 1; the two frequencies and the wakeup delay
        // use scale 2.
        addIntValue(iParam++, 17);
        addIntValue(iParam++, 2056);
        addIntValue(iParam++, toScaledInt(pidData.getPidDelayTime(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getFeedbackSignalDetectTime(), 1));
        addIntValue(iParam++, pidData.getFeedbackSignalFaultTreat());
        addIntValue(iParam++, toScaledInt(pidData.getSleepFreq(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getWakeupFreq(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getSleepTime(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getFeedbackSignalErrDevLev(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getFeedbackSignalErrDevTime(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getPidFeedbackFilter(), 1));
        addIntValue(iParam++, pidData.getPidCompensationSelect());
        addIntValue(iParam++, toScaledInt(pidData.getPidCompensation(), 1));
        addIntValue(iParam++, pidData.getSleepModeSet());
        addIntValue(iParam++, toScaledInt(pidData.getPidWakeupIntegralLimit(), 1));
        addIntValue(iParam++, pidData.getModeSelection());
        addIntValue(iParam++, pidData.getEnablePidOperDir());
        addIntValue(iParam++, toScaledInt(pidData.getPidWakeupDelayTime(), 2));
        addIntValue(iParam++, pidData.getPidControlFlag());
        // Two settings at 2075 and 2076, a single raw value at 2078, then the second PID gain set
        // at 2080 to 2082.
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 2075);
        addIntValue(iParam++, toScaledInt(pidData.getPidOutputCmdRevLimit(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getAccelDecelTimePid(), 2));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2078);
        addIntValue(iParam++, pidData.getPidFreqBase100());
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 2080);
        addIntValue(iParam++, toScaledInt(pidData.getPidProportional2(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getPidIntegral2(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getDifferentialTime2(), 2));
        // Eight settings from 2114 to 2121 for the PID target and smart startup. Only the target
        // source is raw.
        addIntValue(iParam++, 8);
        addIntValue(iParam++, 2114);
        addIntValue(iParam++, pidData.getPidTargetSource());
        addIntValue(iParam++, toScaledInt(pidData.getPidTargetSetting(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getMasAuxRevCutoff(), 1));
        addIntValue(iParam++, toScaledInt(pidData.getPidDevLimit(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getIntegralSeparation(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getSmartStartupLev(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getSmartStartupFreq(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getSmartStartupAccel(), 2));
        // Four settings from 2124 to 2127: the switch condition, two deviations at scale 2, and
        // the reverse startup run time at scale 1.
        addIntValue(iParam++, 4);
        addIntValue(iParam++, 2124);
        addIntValue(iParam++, pidData.getPid2ParamSwitchCond());
        addIntValue(iParam++, toScaledInt(pidData.getPidParamSwitchDev1(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getPidParamSwitchDev2(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getRevStartupRunTime(), 1));

        addIntValue(iParam++, 4);
        addIntValue(iParam++, 2124);
        addIntValue(iParam++, pidData.getPid2ParamSwitchCond());
        addIntValue(iParam++, toScaledInt(pidData.getPidParamSwitchDev1(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getPidParamSwitchDev2(), 2));
        addIntValue(iParam++, toScaledInt(pidData.getRevStartupRunTime(), 1));

        // Begin commData data structure
        AdcGs20CommData commData = gs20Module.getCommData();
        // Five communication settings from 2305 to 2309. The transmission speed and timeout use
        // scale 1, so a speed of 9.6 is sent as 96.
        addIntValue(iParam++, 5);
        addIntValue(iParam++, 2305);
        addIntValue(iParam++, commData.getCommAddress());
        addIntValue(iParam++, toScaledInt(commData.getTransmissionSpeed(), 1));
        addIntValue(iParam++, commData.getTransmissionFault());
        addIntValue(iParam++, toScaledInt(commData.getCommTimeout(), 1));
        addIntValue(iParam++, commData.getCommProtocol());
        // Single-value groups at 2314, 2338 and 2340, then three settings from 2398 to 2400.
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2314);
        addIntValue(iParam++, toScaledInt(commData.getResponseDelay(), 1));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2338);
        addIntValue(iParam++, commData.getPlcForceZero());
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2340);
        addIntValue(iParam++, commData.getPlcAddress());
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 2398);
        addIntValue(iParam++, commData.getEnetIpFault());
        addIntValue(iParam++, commData.getEnetIpTimeout());
        addIntValue(iParam++, toScaledInt(commData.getEnetIpTimeoutDuration(), 1));

        // Begin speed data structure
        AdcGs20SpeedData speedData = gs20Module.getSpeedData();
        // Three encoder settings from 2561 to 2563, all raw.
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 2561);
        addIntValue(iParam++, speedData.getEncoderType());
        addIntValue(iParam++, speedData.getEncoderPulseRev());
        addIntValue(iParam++, speedData.getEncoderInputType());
        // Four gear values from 2565 to 2568, all raw.
        addIntValue(iParam++, 4);
        addIntValue(iParam++, 2565);
        addIntValue(iParam++, speedData.getGearLoadA1());
        addIntValue(iParam++, speedData.getGearMotorB1());
        addIntValue(iParam++, speedData.getGearLoadA2());
        addIntValue(iParam++, speedData.getGearMotorB2());
        // Nine settings from 2571 to 2579. The stall and slip times use scale 1; everything else
        // is raw.
        addIntValue(iParam++, 9);
        addIntValue(iParam++, 2571);
        addIntValue(iParam++, speedData.getEncoderStallLev());
        addIntValue(iParam++, toScaledInt(speedData.getEncoderStallTime(), 1));
        addIntValue(iParam++, speedData.getEncoderStallAct());
        addIntValue(iParam++, speedData.getEncoderSliprange());
        addIntValue(iParam++, toScaledInt(speedData.getEncoderSlipTime(), 1));
        addIntValue(iParam++, speedData.getEncoderStallSlipErr());
        addIntValue(iParam++, speedData.getPulseInputSet());
        addIntValue(iParam++, speedData.getElecGearA());
        addIntValue(iParam++, speedData.getElecGearB());
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2582);
        addIntValue(iParam++, speedData.getPulseInputSpeedPg2());
        // Six settings from 2585 to 2590. Two use scale 1, and the frequency deviation uses scale
        // 2.
        addIntValue(iParam++, 6);
        addIntValue(iParam++, 2585);
        addIntValue(iParam++, speedData.getFocTqcFuncCtrl());
        addIntValue(iParam++, toScaledInt(speedData.getFocBwidthSpdObsrv(), 1));
        addIntValue(iParam++, toScaledInt(speedData.getFocMinStatorFreq(), 1));
        addIntValue(iParam++, speedData.getFocLowPassFilterTime());
        addIntValue(iParam++, speedData.getGainExcitationRiseTime());
        addIntValue(iParam++, toScaledInt(speedData.getUpperLimitFreqDev(), 2));
        // Several small groups follow: 2592 and 2593, then 2595 to 2597, then 2600, 2603 and 2610
        // alone, and finally 2612 to 2614.
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 2592);
        addIntValue(iParam++, speedData.getIfCurrentCmd());
        addIntValue(iParam++, toScaledInt(speedData.getPmSpeedEstBwidth(), 2));
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 2595);
        addIntValue(iParam++, toScaledInt(speedData.getSpdEstLpassGain(), 2));
        addIntValue(iParam++, toScaledInt(speedData.getAmrKpGain(), 2));
        addIntValue(iParam++, toScaledInt(speedData.getAmrKiGain(), 2));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2600);
        addIntValue(iParam++, toScaledInt(speedData.getFreqSwitchIfPm(), 2));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2603);
        addIntValue(iParam++, toScaledInt(speedData.getAngleDetectPulse(), 1));
        addIntValue(iParam++, 1);
        addIntValue(iParam++, 2610);
        // Scale 3 turns a startup value of 0.25 into 250.
        addIntValue(iParam++, toScaledInt(speedData.getZeroVoltStartup(), 3));
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 2612);
        addIntValue(iParam++, speedData.getInjectFreq());
        addIntValue(iParam++, toScaledInt(speedData.getInjectMag(), 1));
        addIntValue(iParam++, speedData.getAngleDetectMethod());

        // Begin advanced data structure
        AdcGs20AdvancedData advancedData = gs20Module.getAdvancedData();
        // Three advanced settings from 2817 to 2819, then six ASR gains from 2823 to 2828, where
        // each raw Kp is followed by its Ki time at scale 3.
        addIntValue(iParam++, 3);
        addIntValue(iParam++, 2817);
        addIntValue(iParam++, advancedData.getSystemControl());
        addIntValue(iParam++, advancedData.getSystemInertia());
        addIntValue(iParam++, toScaledInt(advancedData.getAsr1Asr2SwFreq(), 2));
        addIntValue(iParam++, 6);
        addIntValue(iParam++, 2823);
        addIntValue(iParam++, advancedData.getAsr1KpGain());
        addIntValue(iParam++, toScaledInt(advancedData.getAsr1KiTime(), 3));
        addIntValue(iParam++, advancedData.getAsr2KpGain());
        addIntValue(iParam++, toScaledInt(advancedData.getAsr2KiTime(), 3));
        addIntValue(iParam++, advancedData.getAsrKpZeroSpeed());
        addIntValue(iParam++, toScaledInt(advancedData.getAsrKiZeroSpeed(), 3));
        // Twelve settings from 2829 to 2840. The blank line inside the run does not start a new
        // group, so the low-pass value is still the third of the twelve.
        addIntValue(iParam++, 12);
        addIntValue(iParam++, 2829);
        addIntValue(iParam++, advancedData.getAsrSpeedFwd());
        addIntValue(iParam++, advancedData.getPdffGain());

        addIntValue(iParam++, toScaledInt(advancedData.getAsrLowPass(), 3));
        addIntValue(iParam++, advancedData.getNotchFilterDep());
        addIntValue(iParam++, toScaledInt(advancedData.getNotchFilterFreq(), 2));
        addIntValue(iParam++, advancedData.getMotorFwdTorqueLmt());
        addIntValue(iParam++, advancedData.getRegenFwdTorqueLmt());
        addIntValue(iParam++, advancedData.getMotorRevTorqueLmt());
        addIntValue(iParam++, advancedData.getRegenRevTorqueLmt());
        addIntValue(iParam++, advancedData.getM1FluxWeak());
        addIntValue(iParam++, advancedData.getM2FluxWeak());
        addIntValue(iParam++, advancedData.getFluxWeakSpdRes());
        // Twelve settings from 2844 to 2855 for torque offset, torque command and speed limits.
        // The torque command time uses scale 3.
        addIntValue(iParam++, 12);
        addIntValue(iParam++, 2844);
        addIntValue(iParam++, advancedData.getMaxTorqueCmd());
        addIntValue(iParam++, advancedData.getTorqueOffsetSrc());
        addIntValue(iParam++, toScaledInt(advancedData.getTorqueOffsetSet(), 1));
        addIntValue(iParam++, toScaledInt(advancedData.getTorqueOffsetHigh(), 1));
        addIntValue(iParam++, toScaledInt(advancedData.getTorqueOffsetMid(), 1));
        addIntValue(iParam++, toScaledInt(advancedData.getTorqueOffsetLow(), 1));
        addIntValue(iParam++, advancedData.getTorqueCmdSrc());
        addIntValue(iParam++, toScaledInt(advancedData.getTorqueCmd(), 1));
        addIntValue(iParam++, toScaledInt(advancedData.getTorqueCmdTime(), 3));
        addIntValue(iParam++, advancedData.getSpeedLmtSelect());
        addIntValue(iParam++, advancedData.getFwdSpeedLimit());
        addIntValue(iParam++, advancedData.getRevSpeedLimit());
        // The last two advanced settings, at 2858 and 2859.
        addIntValue(iParam++, 2);
        addIntValue(iParam++, 2858);
        addIntValue(iParam++, advancedData.getPvmModeSelect());
        addIntValue(iParam++, advancedData.getSystemCtrlFlag());

        // Begin userDefined data structure
        AdcGs20UserDefinedData userDefinedData = gs20Module.getUserDefinedData();
        // The industry parameter followed by fifty user-defined parameters: 51 raw values at
        // addresses 3329 through 3379.
        addIntValue(iParam++, 51);
        addIntValue(iParam++, 3329);
        addIntValue(iParam++, userDefinedData.getIndustryParameter());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam1());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam2());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam3());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam4());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam5());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam6());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam7());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam8());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam9());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam10());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam11());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam12());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam13());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam14());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam15());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam16());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam17());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam18());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam19());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam20());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam21());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam22());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam23());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam24());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam25());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam26());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam27());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam28());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam29());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam30());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam31());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam32());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam33());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam34());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam35());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam36());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam37());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam38());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam39());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam40());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam41());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam42());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam43());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam44());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam45());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam46());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam47());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam48());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam49());
        addIntValue(iParam++, userDefinedData.getUserDefinedParam50());

        // Begin protection2 data structure
        AdcGs20Protection2Data protection2Data = gs20Module.getProtection2Data();
        // Ten settings from 3659 to 3668 for motors 3 and 4. Each gives a raw selection and level,
        // then a time or relay action at scale 1.
        addIntValue(iParam++, 10);
        addIntValue(iParam++, 3659);
        addIntValue(iParam++, protection2Data.getM3OverTorqueSelection());
        addIntValue(iParam++, protection2Data.getM3OverTorqueLevel());
        addIntValue(iParam++, toScaledInt(protection2Data.getM3OverTorqueTime(), 1));
        addIntValue(iParam++, protection2Data.getM4OverTorqueSelection());
        addIntValue(iParam++, protection2Data.getM4OverTorqueLevel());
        addIntValue(iParam++, toScaledInt(protection2Data.getM4OverTorqueTime(), 1));
        addIntValue(iParam++, protection2Data.getM3ThermalRelay());
        addIntValue(iParam++, toScaledInt(protection2Data.getM3ThermalRelayAction(), 1));
        addIntValue(iParam++, protection2Data.getM4ThermalRelay());
        addIntValue(iParam++, toScaledInt(protection2Data.getM4ThermalRelayAction(), 1));
        // Must run last, because only now does iParam hold one past the final slot written. Slot 1
        // receives four times the highest slot index used: with slots 2 through N filled, iParam
        // is N plus 1, so the stored figure is N times 4. Adding or removing any value above
        // changes this figure without further edits.
        addIntValue(1, (iParam - 1) * 4);

    }

    /**
     * Converts a float setting to a fixed-point integer by multiplying by 10 to the power of scale
     * and rounding with Math.round, which rounds halves upward. So 1.25 at scale 1 gives 13, and
     * -1.25 gives -12. Results beyond the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
     * Scales outside 1 to 4, including 0, skip the switch and return the value truncated toward
     * zero, so 7.9 gives 7 and -7.9 gives -7.
     */
    private int toScaledInt(float value, int scale) {
        // Only the default branch returns this truncated value; cases 1 to 4 replace it.
        int retVal = (int) value;
        switch (scale) {
            case 1:
                retVal = Math.round(value * 10.0f);
                break;
            case 2:
                retVal = Math.round(value * 100.0f);
                break;
            case 3:
                retVal = Math.round(value * 1000.0f);
                break;
            case 4:
                retVal = Math.round(value * 10000.0f);
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     * Builds the key by joining the command name, the drive type part number and the node number
     * with no separator. Two modules with the same part number and node number produce the same
     * key.
     */
    @Override
    public String getKey() {
        return "SETGS20" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
    }

    /**
     * Returns null rather than a RungCounterBlock, so callers get no rung from this command.
     */
    @Override
    public RungCounterBlock createRung() {
        return null;
    }
}
