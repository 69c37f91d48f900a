/*
 * Builds a command block that packs a drive module's full settings into numbered integer slots for
 * the "SETGS4" command. The constructor fills every slot in one fixed order, from slot 2 upward.
 * First come the drive's identity, a transfer flag, a drive-ready output tag and a sized scan
 * string. Then each settings section follows (motor, ramps, volts per hertz, digital, analog,
 * presets, protection, PID, display, pump) as runs of values. Each run starts with a count and a
 * start code. Fractional settings pass through scaleValue to become fixed-point ints, and slot 1
 * gets the overall length last, once the final index is known. getKey and createRung let the rest
 * of the program identify the block.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4AnalogData;
import com.renlalio.common.model.plc.gs4.AdcGs4DigitalData;
import com.renlalio.common.model.plc.gs4.AdcGs4DisplayData;
import com.renlalio.common.model.plc.gs4.AdcGs4DriveModule;
import com.renlalio.common.model.plc.gs4.AdcGs4MotorData;
import com.renlalio.common.model.plc.gs4.AdcGs4PidData;
import com.renlalio.common.model.plc.gs4.AdcGs4PresetsData;
import com.renlalio.common.model.plc.gs4.AdcGs4ProtectionData;
import com.renlalio.common.model.plc.gs4.AdcGs4PumpData;
import com.renlalio.common.model.plc.gs4.AdcGs4RampsData;
import com.renlalio.common.model.plc.gs4.AdcGs4VoltHzData;

/**
 * Every slot is written inside the constructor. Afterwards the object keeps only the drive module,
 * which getKey reads each time it is called.
 */
public class Gs4DriveConfig extends CommandBlock {

    /**
     * Assigned once in the constructor and read only by getKey. It can hold the AdcGs4DriveModule
     * passed in only because that type is assignable to AdcGsDriveModule.
     */
    private AdcGsDriveModule driveModule;

    /**
     * No add call below is conditional, so every drive produces the same layout and only the
     * values differ. If driveData returns null for any section, the first getter call on it throws
     * NullPointerException and the constructor never completes.
     */
    public Gs4DriveConfig(ProjectValidator pv, AdcGs4DriveModule driveData) {
        // The command name passed to CommandBlock here is the same text getKey puts at the front
        // of the key. The second argument is the drive's own getMallocInst value.
        super(pv, "SETGS4", driveData.getMallocInst());
        driveModule = driveData;

        // Numbering starts at 2 because slot 1 is held back for the length written after the last
        // value. Each call takes the current index and then advances it by one, so moving a call
        // moves every slot after it.
        int inst = 2;

        // Slots 2 to 4 hold node number, drive type and model type exactly as the module returns
        // them, without scaling.
        addIntValue(inst++, driveModule.getNodeNumber());
        addIntValue(inst++, driveModule.getDriveType());
        addIntValue(inst++, driveModule.getModelType());
        // Slot 5 stores the transfer setting as 1 when AppSettings.getTransferGs() is true and 0
        // when it is false.
        addIntValue(inst++, AppSettings.getTransferGs() ? 1 : 0);

        // Slot 6 carries the drive-ready tag under the boolean-output category, and slot 7 a scan
        // string sized with 15000.
        addOutputDataChecked(inst++, driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT, false);
        addScanStrSized(inst++, 15000);

        // Every section below is written as runs, and each run opens with two header words: the
        // number of values that follow, then the start code they map onto. Here 0x13 is 19, and
        // exactly 19 values follow before the next section. So adding or dropping a value means
        // changing the count in that same run, or the receiver's reading of everything after it
        // goes out of step.
        AdcGs4MotorData mData = driveData.getMotorData();
        addIntValue(inst++, 0x13);
        addIntValue(inst++, 0x1);
        // Scale 1 keeps one decimal: a voltage of 230.0 goes in as 2300. Scale 2 keeps two: a
        // current of 4.6 goes in as 460. Values read without scaleValue go in as the getter
        // returns them.
        addIntValue(inst++, scaleValue(mData.getM1MaxOutputVoltage(), 1));
        addIntValue(inst++, scaleValue(mData.getM1RatedCurrent(), 2));
        addIntValue(inst++, scaleValue(mData.getM1BaseFrequency(), 2));
        addIntValue(inst++, mData.getM1BaseSpeed());
        addIntValue(inst++, scaleValue(mData.getM1MaxFrequency(), 2));
        addIntValue(inst++, mData.getTuningSelection());
        // Scale 3 keeps three decimals, so a resistance of 0.5 becomes 500 and 1.2345 rounds to
        // 1235.
        addIntValue(inst++, scaleValue(mData.getM1Resistance(), 3));
        addIntValue(inst++, scaleValue(mData.getM1NoLoadCurrent(), 2));
        addIntValue(inst++, scaleValue(mData.getM1RatedHP(), 2));
        addIntValue(inst++, mData.getM1NumberOfPoles());
        addIntValue(inst++, mData.getMotorSelection());
        addIntValue(inst++, scaleValue(mData.getM2MaxOutputVoltage(), 1));
        addIntValue(inst++, scaleValue(mData.getM2RatedCurrent(), 2));
        addIntValue(inst++, scaleValue(mData.getM2BaseFrequency(), 2));
        addIntValue(inst++, mData.getM2BaseSpeed());
        addIntValue(inst++, scaleValue(mData.getM2Resistance(), 3));
        addIntValue(inst++, scaleValue(mData.getM2NoLoadCurrent(), 2));
        addIntValue(inst++, scaleValue(mData.getM2RatedHP(), 2));
        addIntValue(inst++, mData.getM2NumberOfPoles());

        AdcGs4RampsData ramps = driveData.getRampsData();
        // 0x1E is 30, matching the thirty values from stop method through DCI decel method, mapped
        // from start code 0x101 onward.
        addIntValue(inst++, 0x1E);
        addIntValue(inst++, 0x101);
        addIntValue(inst++, ramps.getStopMethods());
        addIntValue(inst++, scaleValue(ramps.getAccelTime1(), 2));
        addIntValue(inst++, scaleValue(ramps.getDecelTime1(), 2));
        addIntValue(inst++, scaleValue(ramps.getAccelTime2(), 2));
        addIntValue(inst++, scaleValue(ramps.getDecelTime2(), 2));
        addIntValue(inst++, scaleValue(ramps.getAccelTime3(), 2));
        addIntValue(inst++, scaleValue(ramps.getDecelTime3(), 2));
        addIntValue(inst++, scaleValue(ramps.getAccelTime4(), 2));
        addIntValue(inst++, scaleValue(ramps.getDecelTime4(), 2));
        addIntValue(inst++, scaleValue(ramps.getSCurveTime1(), 2));
        addIntValue(inst++, scaleValue(ramps.getSCurveTime2(), 2));
        addIntValue(inst++, scaleValue(ramps.getSCurveTime3(), 2));
        addIntValue(inst++, scaleValue(ramps.getSCurveTime4(), 2));
        addIntValue(inst++, scaleValue(ramps.getJogAccelTime(), 2));
        addIntValue(inst++, scaleValue(ramps.getJogDecelTime(), 2));
        addIntValue(inst++, ramps.getRampTimeUnit());
        addIntValue(inst++, ramps.getRampTransitionOpt());
        addIntValue(inst++, scaleValue(ramps.getRampTransitionAccel(), 2));
        addIntValue(inst++, scaleValue(ramps.getRampTransitionDecel(), 2));
        addIntValue(inst++, scaleValue(ramps.getSkipFreqUpperLimit1(), 2));
        addIntValue(inst++, scaleValue(ramps.getSkipFreqLowerLimit1(), 2));
        addIntValue(inst++, scaleValue(ramps.getSkipFreqUpperLimit2(), 2));
        addIntValue(inst++, scaleValue(ramps.getSkipFreqLowerLimit2(), 2));
        addIntValue(inst++, scaleValue(ramps.getSkipFreqUpperLimit3(), 2));
        addIntValue(inst++, scaleValue(ramps.getSkipFreqLowerLimit3(), 2));
        addIntValue(inst++, ramps.getDCICurrentLevel());
        // The DCI times use scale 1, so 0.5 seconds becomes 5. The begin frequency uses scale 2,
        // so 0.5 becomes 50.
        addIntValue(inst++, scaleValue(ramps.getDCIStartupTime(), 1));
        addIntValue(inst++, scaleValue(ramps.getDCIStoppingTime(), 1));
        addIntValue(inst++, scaleValue(ramps.getDCIBeginFrequency(), 2));
        addIntValue(inst++, ramps.getDCIDecelMethod());

        AdcGs4VoltHzData voltHz = driveData.getVoltHzData();
        // Another run of 30 values, this time from start code 0x201, ending at the hunting gain.
        addIntValue(inst++, 0x1E);
        addIntValue(inst++, 0x201);
        addIntValue(inst++, voltHz.getVoltsHzSetting());
        addIntValue(inst++, scaleValue(voltHz.getSlipCompGain(), 2));
        addIntValue(inst++, voltHz.getTorqCompGain());
        addIntValue(inst++, scaleValue(voltHz.getTorqCompFilter(), 3));
        addIntValue(inst++, scaleValue(voltHz.getM1MidOutFrequency1(), 2));
        addIntValue(inst++, scaleValue(voltHz.getM1MidOutVoltage1(), 1));
        addIntValue(inst++, scaleValue(voltHz.getM1MidOutFrequency2(), 2));
        addIntValue(inst++, scaleValue(voltHz.getM1MidOutVoltage2(), 1));
        addIntValue(inst++, scaleValue(voltHz.getM1MinOutFrequency(), 2));
        addIntValue(inst++, scaleValue(voltHz.getM1MinOutVoltage(), 1));
        addIntValue(inst++, voltHz.getCarrierFrequency());
        addIntValue(inst++, voltHz.getControlMode());
        addIntValue(inst++, scaleValue(voltHz.getM2MidOutFrequency1(), 2));
        addIntValue(inst++, scaleValue(voltHz.getM2MidOutVoltage1(), 1));
        addIntValue(inst++, scaleValue(voltHz.getM2MidOutFrequency2(), 2));
        addIntValue(inst++, scaleValue(voltHz.getM2MidOutVoltage2(), 1));
        addIntValue(inst++, scaleValue(voltHz.getM2MinOutFrequency(), 2));
        addIntValue(inst++, scaleValue(voltHz.getM2MinOutVoltage(), 1));
        addIntValue(inst++, voltHz.getZeroSpeedSelect());
        addIntValue(inst++, scaleValue(voltHz.getStartFrequency(), 2));
        addIntValue(inst++, scaleValue(voltHz.getYDSwitchingFrequency(), 2));
        addIntValue(inst++, voltHz.getYDSwitchingEnable());
        addIntValue(inst++, scaleValue(voltHz.getYDSwitchingDelay(), 3));
        addIntValue(inst++, voltHz.getPowerSaveEnable());
        addIntValue(inst++, voltHz.getPowerSaveGain());
        addIntValue(inst++, scaleValue(voltHz.getSlipCompFilter(), 3));
        addIntValue(inst++, scaleValue(voltHz.getSlipDevLevel(), 1));
        addIntValue(inst++, scaleValue(voltHz.getSlipDevDectTime(), 1));
        addIntValue(inst++, voltHz.getSlipDeviationAction());
        addIntValue(inst++, voltHz.getHuntingGain());

        AdcGs4DigitalData dIn = driveData.getDigitalData();
        // The digital section opens with a run of 14 values under start code 0x304 that are all
        // written as 0. dIn is not read for them, and this run comes before the run at 0x301.
        addIntValue(inst++, 0x0E);
        addIntValue(inst++, 0x304);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        addIntValue(inst++, 0);
        // 0x17 is 23 values from code 0x301. Since 0x301 plus 0x17 is 0x318, the next run picks up
        // exactly where this one stops.
        addIntValue(inst++, 0x17);
        addIntValue(inst++, 0x301);
        addIntValue(inst++, dIn.getSrcOfOpCmd());
        addIntValue(inst++, dIn.getSrcOfOpCmd2());
        addIntValue(inst++, dIn.getInputTerm());
        addIntValue(inst++, dIn.getInputTermDI1());
        addIntValue(inst++, dIn.getInputTermDI2());
        addIntValue(inst++, dIn.getInputTermDI3());
        addIntValue(inst++, dIn.getInputTermDI4());
        addIntValue(inst++, dIn.getInputTermDI5());
        addIntValue(inst++, dIn.getInputTermDI6());
        addIntValue(inst++, dIn.getInputTermDI7());
        addIntValue(inst++, dIn.getInputTermDI8());
        addIntValue(inst++, dIn.getInputTermDI10());
        addIntValue(inst++, dIn.getInputTermDI11());
        addIntValue(inst++, dIn.getInputTermDI12());
        addIntValue(inst++, dIn.getInputTermDI13());
        addIntValue(inst++, dIn.getInputTermDI14());
        addIntValue(inst++, dIn.getInputTermDI15());
        addIntValue(inst++, dIn.getOutputTermR1());
        addIntValue(inst++, dIn.getOutputTermR2());
        addIntValue(inst++, dIn.getOutputTermDO1());
        addIntValue(inst++, dIn.getOutputTermDO2());
        addIntValue(inst++, dIn.getOutputTermD10());
        addIntValue(inst++, dIn.getOutputTermD11());
        addIntValue(inst++, 0x17);
        addIntValue(inst++, 0x318);
        // Second 23-value run, from 0x318. Its last code is 0x32E.
        addIntValue(inst++, dIn.getOutputTermD12());
        addIntValue(inst++, dIn.getOutputTermD13());
        addIntValue(inst++, dIn.getOutputTermD14());
        addIntValue(inst++, dIn.getOutputTermD15());
        addIntValue(inst++, dIn.getOutputTermD16());
        addIntValue(inst++, dIn.getOutputTermD17());
        addIntValue(inst++, dIn.getOutputTermD18());
        addIntValue(inst++, dIn.getOutputTermD19());
        addIntValue(inst++, dIn.getOutputTermD20());
        addIntValue(inst++, scaleValue(dIn.getDesiredFreq1(), 2));
        addIntValue(inst++, scaleValue(dIn.getDesiredFreqWidth1(), 2));
        addIntValue(inst++, scaleValue(dIn.getDesiredFreq2(), 2));
        addIntValue(inst++, scaleValue(dIn.getDesiredFreqWidth2(), 2));
        addIntValue(inst++, scaleValue(dIn.getPidDevLevel(), 1));
        addIntValue(inst++, scaleValue(dIn.getPidDevTime(), 1));
        addIntValue(inst++, dIn.getFOScalingFactor());
        // Speed select is the only value in this block added through addFloatValue instead of
        // addIntValue, and it does not pass through scaleValue.
        addFloatValue(inst++, dIn.getSpeedSelect());
        addIntValue(inst++, scaleValue(dIn.getCounterDebounceFilter(), 2));
        addIntValue(inst++, scaleValue(dIn.getInputDebounceTime(), 3));
        addIntValue(inst++, dIn.getMultFuncInputPolarity());
        addIntValue(inst++, dIn.getMultFuncOutputPolarity());
        addIntValue(inst++, dIn.getFinalcounterValue());
        addIntValue(inst++, dIn.getMidpointCounterValue());
        // Codes 0x32F to 0x333 are not written. This three-value run covers 0x334 to 0x336, and
        // the next three-value run starts at 0x339.
        addIntValue(inst++, 0x3);
        addIntValue(inst++, 0x334);
        addIntValue(inst++, scaleValue(dIn.getBrakeDelayTime(), 1));
        addIntValue(inst++, dIn.getOutputCurIndThresh());
        addIntValue(inst++, scaleValue(dIn.getFreqLimitForOutput(), 2));
        addIntValue(inst++, 0x3);
        addIntValue(inst++, 0x339);
        addIntValue(inst++, dIn.getEFStopAction());
        addIntValue(inst++, dIn.getHOASwitchAction());
        addIntValue(inst++, dIn.getLOCREMMode());

        AdcGs4AnalogData aIn = driveData.getAnalogData();
        // Analog settings use four runs: 14 values from 0x401, 34 (0x22) from 0x410, 8 from 0x433
        // and 6 from 0x43C. For example, 0x401 plus 14 is 0x40F, so code 0x40F is skipped before
        // the second run begins.
        addIntValue(inst++, 0xE);
        addIntValue(inst++, 0x401);
        addIntValue(inst++, aIn.getSrcOfFreqCmd());
        addIntValue(inst++, aIn.getSrcOfFreqCmd2());
        addIntValue(inst++, aIn.getAnalogInput1Cmd());
        addIntValue(inst++, aIn.getAnalogInput2Cmd());
        addIntValue(inst++, aIn.getAnalogInput3Cmd());
        addIntValue(inst++, aIn.getAnalogInput1Mode());
        addIntValue(inst++, aIn.getAnalogInput2Mode());
        addIntValue(inst++, scaleValue(aIn.getTrimReference(), 2));
        addIntValue(inst++, aIn.getTrimSelection());
        addIntValue(inst++, aIn.getAIReverseBiasMode());
        addIntValue(inst++, scaleValue(aIn.getAnalogInput1BiasPercent(), 1));
        addIntValue(inst++, aIn.getAnalogInput1BiasMode());
        addIntValue(inst++, scaleValue(aIn.getAnalogInput1Gain(), 1));
        addIntValue(inst++, scaleValue(aIn.getAnalogInput1LPF(), 2));
        addIntValue(inst++, 0x22);
        addIntValue(inst++, 0x410);
        addIntValue(inst++, scaleValue(aIn.getAnalogInput2BiasPercent(), 1));
        addIntValue(inst++, aIn.getAnalogInput2BiasMode());
        addIntValue(inst++, scaleValue(aIn.getAnalogInput2Gain(), 1));
        addIntValue(inst++, scaleValue(aIn.getAnalogInput2LPF(), 2));
        addIntValue(inst++, scaleValue(aIn.getAnalogInput3BiasPercent(), 1));
        addIntValue(inst++, aIn.getAnalogInput3BiasMode());
        addIntValue(inst++, scaleValue(aIn.getAnalogInput3PlusGain(), 1));
        addIntValue(inst++, scaleValue(aIn.getAnalogInput3MinusGain(), 1));
        addIntValue(inst++, scaleValue(aIn.getAnalogInput3LPF(), 2));
        addIntValue(inst++, aIn.getCalculationMethod());
        // All AI curve points use scale 2, so a value of 50.0 paired with a frequency of 60.0 goes
        // in as 5000 and 6000.
        addIntValue(inst++, scaleValue(aIn.getAI1LowValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI1LowFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI1MidValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI1MidFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI1HighValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI1HighFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI2LowValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI2LowFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI2MidValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI2MidFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI2HighValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI2HighFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3LowValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3LowFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MidValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MidFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3HighValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3HighFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MinusHighValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MinusHighFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MinusMidValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MinusMidFreq(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MinusLowValue(), 2));
        addIntValue(inst++, scaleValue(aIn.getAI3MinusLowFreq(), 2));
        // Eight analog-output values, four per output, in the same order for outputs 1 and 2.
        addIntValue(inst++, 0x8);
        addIntValue(inst++, 0x433);
        addIntValue(inst++, aIn.getAnalogOutput1Signal());
        addIntValue(inst++, scaleValue(aIn.getAnalogOutput1Gain(), 1));
        addIntValue(inst++, aIn.getAnalogOutput1Mode());
        addIntValue(inst++, aIn.getAnalogOutput1Type());
        addIntValue(inst++, aIn.getAnalogOutput2Signal());
        addIntValue(inst++, scaleValue(aIn.getAnalogOutput2Gain(), 1));
        addIntValue(inst++, aIn.getAnalogOutput2Mode());
        addIntValue(inst++, aIn.getAnalogOutput2Type());
        // The last analog run of six values starts at 0x43C. 0x433 plus 8 is 0x43B, so it begins
        // right after the previous run.
        addIntValue(inst++, 0x6);
        addIntValue(inst++, 0x43C);
        addIntValue(inst++, scaleValue(aIn.getAnalogOutput2Offset(), 2));
        addIntValue(inst++, scaleValue(aIn.getAnalogOutput1Level(), 2));
        addIntValue(inst++, scaleValue(aIn.getAnalogOutput2Level(), 2));
        addIntValue(inst++, aIn.getPLCMonitorMask());
        addIntValue(inst++, aIn.getLossOfACI1SignalAction());
        addIntValue(inst++, aIn.getLossOfACI2SignalAction());

        AdcGs4PresetsData pre = driveData.getPresetsData();
        // The jog frequency plus 15 multi-speed steps make up the 0x10, or 16, values of this run,
        // each kept to two decimals.
        addIntValue(inst++, 0x10);
        addIntValue(inst++, 0x501);
        addIntValue(inst++, scaleValue(pre.getJogFreq(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed1(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed2(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed3(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed4(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed5(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed6(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed7(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed8(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed9(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed10(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed11(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed12(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed13(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed14(), 2));
        addIntValue(inst++, scaleValue(pre.getMultiSpeed15(), 2));

        AdcGs4ProtectionData sProt = driveData.getProtectionData();
        // Protection settings form two runs of 36 (0x24). The first covers 0x601 to 0x624 and the
        // second starts at 0x625, so together they fill one unbroken span of 72 codes.
        addIntValue(inst++, 0x24);
        addIntValue(inst++, 0x601);
        addIntValue(inst++, sProt.getM1ThermalOvrload());
        addIntValue(inst++, scaleValue(sProt.getM1ThermalCharacteristic(), 1));
        addIntValue(inst++, sProt.getM2ThermalOvrload());
        addIntValue(inst++, scaleValue(sProt.getM2ThermalCharacteristic(), 1));
        addIntValue(inst++, sProt.getAutoRestartFlt());
        addIntValue(inst++, scaleValue(sProt.getAutoRestartResetTime(), 1));
        addIntValue(inst++, sProt.getBBlockFaultSpd());
        addIntValue(inst++, sProt.getSpeedSrchAtStart());
        addIntValue(inst++, sProt.getMomPowerLoss());
        addIntValue(inst++, sProt.getReverseInhibit());
        addIntValue(inst++, sProt.getAutoVoltageReg());
        addIntValue(inst++, sProt.getOvrVoltStallProtect());
        addIntValue(inst++, sProt.getOvrVoltStallProtectSel());
        addIntValue(inst++, sProt.getAutoAccelDecel());
        addIntValue(inst++, sProt.getOvTorqDetMode1());
        addIntValue(inst++, sProt.getOvTorqDetLevel1());
        addIntValue(inst++, scaleValue(sProt.getOvTorqDetTime1(), 1));
        addIntValue(inst++, sProt.getOvTorqDetMode2());
        addIntValue(inst++, sProt.getOvTorqDetLevel2());
        addIntValue(inst++, scaleValue(sProt.getOvTorqDetTime2(), 1));
        addIntValue(inst++, sProt.getOvrCurrentPrevAcc());
        addIntValue(inst++, sProt.getOvrCurrentPrevOper());
        addIntValue(inst++, scaleValue(sProt.getMaxPwrLossTime(), 1));
        addIntValue(inst++, scaleValue(sProt.getBaseBlockTime(), 1));
        addIntValue(inst++, sProt.getSpdSearchCurrentPct());
        addIntValue(inst++, scaleValue(sProt.getUpperBoundOutFreq(), 2));
        addIntValue(inst++, scaleValue(sProt.getLowerBoundOutFreq(), 2));
        addIntValue(inst++, scaleValue(sProt.getOvVoltProtectLevel(), 1));
        addIntValue(inst++, scaleValue(sProt.getDynBrakingLevel(), 1));
        addIntValue(inst++, sProt.getLineStartLockout());
        addIntValue(inst++, scaleValue(sProt.getHeatSinkOvrHeatLevel(), 1));
        addIntValue(inst++, sProt.getCoolingFanControl());
        addIntValue(inst++, sProt.getFanSpeed());
        addIntValue(inst++, sProt.getDeratingMethod());
        addIntValue(inst++, sProt.getVCTDutySelection());
        addIntValue(inst++, scaleValue(sProt.getLowVoltageLevel(), 1));
        // Second protection run, starting at 0x625, which is 0x601 plus 0x24.
        addIntValue(inst++, 0x24);
        addIntValue(inst++, 0x625);
        addIntValue(inst++, sProt.getOCSPRampTimeNormal());
        addIntValue(inst++, sProt.getOCSPRampTimeOverRated());
        addIntValue(inst++, sProt.getTorqueLimit());
        addIntValue(inst++, sProt.getSensorDetectSel());
        addIntValue(inst++, scaleValue(sProt.getPTCLevel(), 1));
        addIntValue(inst++, scaleValue(sProt.getRTDDetectLevel1(), 3));
        addIntValue(inst++, scaleValue(sProt.getRTDDetectLevel2(), 3));
        addIntValue(inst++, scaleValue(sProt.getRTDDropFreqLevel(), 2));
        addIntValue(inst++, sProt.getRTDActionDelayTime());
        addIntValue(inst++, sProt.getPhaseLossDetectSel());
        addIntValue(inst++, scaleValue(sProt.getPhaseLossDetectTime(), 3));
        addIntValue(inst++, scaleValue(sProt.getPhaseLossDetectLevel(), 2));
        addIntValue(inst++, scaleValue(sProt.getPhaseLossDetectDCITime(), 3));
        addIntValue(inst++, sProt.getPhaseLossAction());
        addIntValue(inst++, scaleValue(sProt.getGFFDetectCurrentLevel(), 1));
        addIntValue(inst++, scaleValue(sProt.getGFFLowPassFilterGain(), 2));
        addIntValue(inst++, scaleValue(sProt.getLowCurrentLevel(), 1));
        addIntValue(inst++, scaleValue(sProt.getLowCurrentDetectTime(), 2));
        addIntValue(inst++, sProt.getLowCurrentAction());
        addIntValue(inst++, sProt.getFireMode());
        addIntValue(inst++, scaleValue(sProt.getFireModeCmdFreq(), 2));
        addIntValue(inst++, sProt.getFireModeEnableBypass());
        addIntValue(inst++, scaleValue(sProt.getFireModeBypassDelay(), 1));
        addIntValue(inst++, sProt.getFireModeRestartCounter());
        addIntValue(inst++, scaleValue(sProt.getFireModeResetCounterTime(), 1));
        addIntValue(inst++, sProt.getDEBDecelSel());
        addIntValue(inst++, scaleValue(sProt.getDEBOffsetLevel(), 1));
        addIntValue(inst++, scaleValue(sProt.getDEBDisableVoltLevel(), 1));
        addIntValue(inst++, scaleValue(sProt.getDEBDelayTime(), 1));
        addIntValue(inst++, scaleValue(sProt.getDwellTimeAtAccel(), 2));
        addIntValue(inst++, scaleValue(sProt.getDwellFreqAtAccel(), 2));
        addIntValue(inst++, scaleValue(sProt.getDwellTimeAtDecel(), 2));
        addIntValue(inst++, scaleValue(sProt.getDwellFreqAtDecel(), 2));
        addIntValue(inst++, scaleValue(sProt.getInputPhaseLossDetectTime(), 2));
        addIntValue(inst++, scaleValue(sProt.getInputPhaseLossRippleDetect(), 1));
        addIntValue(inst++, sProt.getSTOAlarmLatch());

        AdcGs4PidData pid = driveData.getPidData();
        // PID settings are spread over five runs of 1, 2, 13, 3 and 9 values. The codes between
        // them, such as 0x702 and 0x703 after this single-value run, are not written.
        addIntValue(inst++, 0x1);
        addIntValue(inst++, 0x701);
        addIntValue(inst++, pid.getPidInputTerm());
        addIntValue(inst++, 0x2);
        addIntValue(inst++, 0x704);
        addIntValue(inst++, scaleValue(pid.getPidFeedbackGain(), 2));
        addIntValue(inst++, scaleValue(pid.getPidSetpointOffset(), 1));
        addIntValue(inst++, 0xD);
        addIntValue(inst++, 0x707);
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt1(), 2));
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt2(), 2));
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt3(), 2));
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt4(), 2));
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt5(), 2));
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt6(), 2));
        addIntValue(inst++, scaleValue(pid.getPidMultipleSetpt7(), 2));
        // Proportional uses one decimal while integral and derivative use two, so 1.5 for each
        // gives 15, 150 and 150.
        addIntValue(inst++, scaleValue(pid.getPidProportional(), 1));
        addIntValue(inst++, scaleValue(pid.getPidIntegral(), 2));
        addIntValue(inst++, scaleValue(pid.getPidDerivative(), 2));
        addIntValue(inst++, scaleValue(pid.getIntUpperLimit(), 1));
        addIntValue(inst++, scaleValue(pid.getDervFilterSec(), 1));
        addIntValue(inst++, scaleValue(pid.getPidFreqLimit(), 1));
        // Three values from 0x715. The 13-value run before it ended at 0x713, so 0x714 is skipped.
        addIntValue(inst++, 0x3);
        addIntValue(inst++, 0x715);
        addIntValue(inst++, scaleValue(pid.getFeedbacksigDetectTime(), 2));
        addIntValue(inst++, pid.getFeedbackLossAction());
        addIntValue(inst++, scaleValue(pid.getFeedbackLossSpeedDflt(), 1));
        // Nine values from 0x719, the last PID run, ending at the wakeup delay time.
        addIntValue(inst++, 0x9);
        addIntValue(inst++, 0x719);
        addIntValue(inst++, pid.getPidOffsetSelection());
        addIntValue(inst++, pid.getPidModeSelection());
        addIntValue(inst++, pid.getPidReverseEnable());
        addIntValue(inst++, pid.getSourceofSleep());
        addIntValue(inst++, scaleValue(pid.getCurrentLimitDuringSleep(), 1));
        addIntValue(inst++, scaleValue(pid.getSleepReference(), 2));
        addIntValue(inst++, scaleValue(pid.getWakeupReference(), 2));
        addIntValue(inst++, scaleValue(pid.getSleepTime(), 1));
        addIntValue(inst++, scaleValue(pid.getWakeupDelayTime(), 2));

        AdcGs4DisplayData disp = driveData.getDisplayData();
        // Display settings use three runs: four values from 0x801, one from 0x806 and two from
        // 0x80E.
        addIntValue(inst++, 0x4);
        addIntValue(inst++, 0x801);
        addIntValue(inst++, disp.getUserDefinedDisplayFunction());
        addIntValue(inst++, disp.getStartupDisplaySel());
        addIntValue(inst++, disp.getUserDefinedFormat());
        addIntValue(inst++, disp.getUserDefinedMax());
        addIntValue(inst++, 0x1);
        addIntValue(inst++, 0x806);
        addIntValue(inst++, scaleValue(disp.getOutputFreqGain(), 2));
        addIntValue(inst++, 0x2);
        addIntValue(inst++, 0x80E);
        addIntValue(inst++, disp.getKeypadFaultAction());
        addIntValue(inst++, scaleValue(disp.getKeypadTimeout(), 1));

        AdcGs4PumpData pump = driveData.getPumpData();
        // The pump section is the final run, nine values from 0xA01.
        addIntValue(inst++, 0x9);
        addIntValue(inst++, 0xA01);
        addIntValue(inst++, pump.getCirculationControl());
        addIntValue(inst++, pump.getNumberConnMotors());
        addIntValue(inst++, pump.getRunTimeEachMotor());
        addIntValue(inst++, scaleValue(pump.getSwDelayTimeIncr(), 1));
        addIntValue(inst++, scaleValue(pump.getSwDelayTimeDecr(), 1));
        addIntValue(inst++, scaleValue(pump.getSwDelayTimeFixed(), 1));
        addIntValue(inst++, scaleValue(pump.getSwFreqDuringFixed(), 2));
        addIntValue(inst++, pump.getCircFaultAction());
        // This last value lands in slot 394, leaving the index at 395. The length written into
        // slot 1 right after is therefore 394 times 4, or 1576, for every drive, because the
        // number of calls never varies.
        addIntValue(inst++, scaleValue(pump.getAuxMotorStropFreq(), 2));

        // done w/ format data
        addIntValue(1, ((inst - 1) * 4));
    }

    /**
     * Turns a float into a fixed-point int that keeps decScale decimal places, rounded to the
     * nearest integer, so 60.0 at scale 2 gives 6000, 2.1 at scale 2 gives 210, and -1.25 at
     * scale 1 gives -12. Any decScale other than 1 to 4 keeps only the whole part.
     */
    private int scaleValue(float in, int decScale) {
        // Java casts NaN to 0 and clamps out-of-range floats to Integer.MIN_VALUE or MAX_VALUE, so
        // a large input times 10000 caps out instead of wrapping. Math.round does the same, and
        // rounds a float product just below a whole number up to it.
        int out = (int) in;

        // Each case multiplies in float before Math.round, and Math.round returns an int for a
        // float argument, so no further cast is needed.
        switch (decScale) {
            case 1:
                out = Math.round(in * 10);
                break;
            case 2:
                out = Math.round(in * 100);
                break;
            case 3:
                out = Math.round(in * 1000);
                break;
            case 4:
                out = Math.round(in * 10000);
                break;
            // Here the truncated value is kept, so a scale of 0 or 5 turns 2.9 into 2 and -2.9
            // into -2 rather than rounding.
            default:
                break;
        }

        return out;
    }

    /**
     * Builds the key by joining the command name, the drive's part-number string and its node
     * number. A drive at node 3 therefore gets a key ending in 3, so two drives of the same part
     * number are told apart only by node.
     */
    @Override
    public String getKey() {
        // Both parts are read from the stored module on each call, so the key follows any later
        // change to the module's node number.
        return "SETGS4" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
    }

    /**
     * Returns null, so this block supplies no rung of its own to callers of createRung.
     */
    @Override
    public RungCounterBlock createRung() {
        return null;
    }

}
