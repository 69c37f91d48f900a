package com.renlalio.apps.pac.util;

import com.renlalio.common.model.plc.gs20.AdcGs20PidData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ResourceLoader;

/**
 * Builds the rows of the GS20 parameter table from the drive data. The only member here is the PID
 * table builder, and it keeps all of its state in locals.
 */
public class Gs20AnalogTableBuilder {

    /*
     * Fills the PID parameter table for the GS20 drive, one ParamItem per P8
     * parameter, then appends ten generated rows and hands them to the row model.
     */
    private static void populatePidParams(com.renlalio.apps.table.ParamTable extTable, com.renlalio.apps.table.ParamTableModel joinedModel, AdcGs20PidData data) {
        // Rows appear in the order they are added, so the table lists P8 numbers in ascending
        // order. P8_00 sits at index 0 and P8_78, the last parameter row, at index 40. Numbers 24,
        // 25, 28, 30, 34 to 65, 73 and 74 have no row. Inserting one later shifts every following
        // index.
        Vector group2 = new Vector<>();
        // Arrays.asList returns a fixed-size list, so a later add or remove on it throws
        // UnsupportedOperationException; set still works. The list skips 3 and 6.
        List rows = Arrays.asList(new Integer[]{0, 1, 2, 4, 5, 7, 8});
        // This is the only row built from a list of values. Every other row passes bounds instead.
        ParamItem feedbackTermParam = new ParamItem(data.getPidFeedbackTerm(), rows);
        // Each row reads three keys from the same bundle: the bare P8 number, its _ITEM label and
        // its _RANGE label. A new row needs all three keys in AdcGs20Config, all built on the same
        // number.
        feedbackTermParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00");
        feedbackTermParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00_ITEM");
        feedbackTermParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_00_RANGE");
        // Every valueName is the data getter's name without the "get" prefix, so
        // getPidFeedbackTerm gives "PidFeedbackTerm". Every row keeps this pairing, so rename the
        // getter and the string together.
        feedbackTermParam.valueName = "PidFeedbackTerm";
        group2.add(feedbackTermParam);
        // Decimal rows pass a minimum, a maximum and a last argument of 10 or 100. The numeric
        // bounds are not tied to the P8_xx_RANGE text, so changing one leaves the other as it was.
        ParamItem proportionalParam = new ParamItem(data.getPidProportional(), 0.0d, 1000.0d, 100);
        proportionalParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_01");
        proportionalParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_01_ITEM");
        proportionalParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_01_RANGE");
        proportionalParam.valueName = "PidProportional";
        group2.add(proportionalParam);
        ParamItem integralParam = new ParamItem(data.getPidIntegral(), 0.0d, 100.0d, 100);
        integralParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_02");
        integralParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_02_ITEM");
        integralParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_02_RANGE");
        integralParam.valueName = "PidIntegral";
        group2.add(integralParam);
        ParamItem diffParam = new ParamItem(data.getDifferentialTime(), 0.0d, 1.0d, 100);
        diffParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_03");
        diffParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_03_ITEM");
        diffParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_03_RANGE");
        diffParam.valueName = "DifferentialTime";
        group2.add(diffParam);
        ParamItem integralLimitParam = new ParamItem(data.getUpperLimitIntegral(), 0.0d, 100.0d, 10);
        integralLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_04");
        integralLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_04_ITEM");
        integralLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_04_RANGE");
        integralLimitParam.valueName = "UpperLimitIntegral";
        group2.add(integralLimitParam);
        ParamItem posLimitParam = new ParamItem(data.getPidOutputPosLimit(), 0.0d, 110.0d, 10);
        posLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_05");
        posLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_05_ITEM");
        posLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_05_RANGE");
        posLimitParam.valueName = "PidOutputPosLimit";
        group2.add(posLimitParam);
        // This is a signed range, -200 to 200, the widest span in the table. P8_17 and P8_66 also
        // go below zero, down to -100.
        ParamItem feedbackCommParam = new ParamItem(data.getPidFeedbackComm(), -200.0d, 200.0d, 100);
        feedbackCommParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06");
        feedbackCommParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06_ITEM");
        feedbackCommParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_06_RANGE");
        feedbackCommParam.valueName = "PidFeedbackComm";
        group2.add(feedbackCommParam);
        ParamItem delayParam = new ParamItem(data.getPidDelayTime(), 0.0d, 2.5d, 10);
        delayParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_07");
        delayParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_07_ITEM");
        delayParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_07_RANGE");
        delayParam.valueName = "PidDelayTime";
        group2.add(delayParam);
        ParamItem signalDetectTimeParam = new ParamItem(data.getFeedbackSignalDetectTime(), 0.0d, 3600.0d, 10);
        signalDetectTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_08");
        signalDetectTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_08_ITEM");
        signalDetectTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_08_RANGE");
        signalDetectTimeParam.valueName = "FeedbackSignalDetectTime";
        group2.add(signalDetectTimeParam);
        // Two int literals and no fourth argument select a different constructor from the decimal
        // rows. P8_16, 18, 20, 21, 23, 29 and 75 use the same form, with upper bounds of 1, 2 or
        // 3.
        ParamItem faultTreatParam = new ParamItem(data.getFeedbackSignalFaultTreat(), 0, 3);
        faultTreatParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_09");
        faultTreatParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_09_ITEM");
        faultTreatParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_09_RANGE");
        faultTreatParam.valueName = "FeedbackSignalFaultTreat";
        group2.add(faultTreatParam);
        ParamItem sleepFreqParam = new ParamItem(data.getSleepFreq(), 0.0d, 599.0d, 100);
        sleepFreqParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10");
        sleepFreqParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10_ITEM");
        sleepFreqParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_10_RANGE");
        sleepFreqParam.valueName = "SleepFreq";
        group2.add(sleepFreqParam);
        ParamItem wakeupFreqParam = new ParamItem(data.getWakeupFreq(), 0.0d, 599.0d, 100);
        wakeupFreqParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11");
        wakeupFreqParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11_ITEM");
        wakeupFreqParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_11_RANGE");
        wakeupFreqParam.valueName = "WakeupFreq";
        group2.add(wakeupFreqParam);
        ParamItem sleepTimeParam = new ParamItem(data.getSleepTime(), 0.0d, 6000.0d, 10);
        sleepTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_12");
        sleepTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_12_ITEM");
        sleepTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_12_RANGE");
        sleepTimeParam.valueName = "SleepTime";
        group2.add(sleepTimeParam);
        // This row and the next two have a minimum above zero: 1.0 here, and 0.1 for P8_14 and
        // P8_15. Zero lies outside their bounds.
        ParamItem deviationLevelParam = new ParamItem(data.getFeedbackSignalErrDevLev(), 1.0d, 50.0d, 10);
        deviationLevelParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_13");
        deviationLevelParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_13_ITEM");
        deviationLevelParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_13_RANGE");
        deviationLevelParam.valueName = "FeedbackSignalErrDevLev";
        group2.add(deviationLevelParam);
        ParamItem deviationTimeParam = new ParamItem(data.getFeedbackSignalErrDevTime(), 0.1d, 300.0d, 10);
        deviationTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_14");
        deviationTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_14_ITEM");
        deviationTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_14_RANGE");
        deviationTimeParam.valueName = "FeedbackSignalErrDevTime";
        group2.add(deviationTimeParam);
        ParamItem feedbackFilterParam = new ParamItem(data.getPidFeedbackFilter(), 0.1d, 300.0d, 10);
        feedbackFilterParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_15");
        feedbackFilterParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_15_ITEM");
        feedbackFilterParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_15_RANGE");
        feedbackFilterParam.valueName = "PidFeedbackFilter";
        group2.add(feedbackFilterParam);
        ParamItem compensationSelectParam = new ParamItem(data.getPidCompensationSelect(), 0, 1);
        compensationSelectParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_16");
        compensationSelectParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_16_ITEM");
        compensationSelectParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_16_RANGE");
        compensationSelectParam.valueName = "PidCompensationSelect";
        group2.add(compensationSelectParam);
        ParamItem compensationParam = new ParamItem(data.getPidCompensation(), -100.0d, 100.0d, 10);
        compensationParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_17");
        compensationParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_17_ITEM");
        compensationParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_17_RANGE");
        compensationParam.valueName = "PidCompensation";
        group2.add(compensationParam);
        ParamItem sleepModeSetParam = new ParamItem(data.getSleepModeSet(), 0, 1);
        sleepModeSetParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18");
        sleepModeSetParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18_ITEM");
        sleepModeSetParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_18_RANGE");
        sleepModeSetParam.valueName = "SleepModeSet";
        group2.add(sleepModeSetParam);
        ParamItem wakeupIntegralLimitParam = new ParamItem(data.getPidWakeupIntegralLimit(), 0.0d, 200.0d, 10);
        wakeupIntegralLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_19");
        wakeupIntegralLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_19_ITEM");
        wakeupIntegralLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_19_RANGE");
        wakeupIntegralLimitParam.valueName = "PidWakeupIntegralLimit";
        group2.add(wakeupIntegralLimitParam);
        ParamItem modeSelectionParam = new ParamItem(data.getModeSelection(), 0, 1);
        modeSelectionParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_20");
        modeSelectionParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_20_ITEM");
        modeSelectionParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_20_RANGE");
        modeSelectionParam.valueName = "ModeSelection";
        group2.add(modeSelectionParam);
        ParamItem pidOperDirParam = new ParamItem(data.getEnablePidOperDir(), 0, 1);
        pidOperDirParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_21");
        pidOperDirParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_21_ITEM");
        pidOperDirParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_21_RANGE");
        pidOperDirParam.valueName = "EnablePidOperDir";
        group2.add(pidOperDirParam);
        ParamItem wakeupDelayTimeParam = new ParamItem(data.getPidWakeupDelayTime(), 0.0d, 600.0d, 100);
        wakeupDelayTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_22");
        wakeupDelayTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_22_ITEM");
        wakeupDelayTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_22_RANGE");
        wakeupDelayTimeParam.valueName = "PidWakeupDelayTime";
        group2.add(wakeupDelayTimeParam);
        ParamItem controlFlagParam = new ParamItem(data.getPidControlFlag(), 0, 3);
        controlFlagParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_23");
        controlFlagParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_23_ITEM");
        controlFlagParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_23_RANGE");
        controlFlagParam.valueName = "PidControlFlag";
        group2.add(controlFlagParam);
        // P8_24 and P8_25 have no row, so P8_23 is followed directly by P8_26.
        ParamItem outputCmdRevLimitParam = new ParamItem(data.getPidOutputCmdRevLimit(), 0.0d, 100.0d, 10);
        outputCmdRevLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_26");
        outputCmdRevLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_26_ITEM");
        outputCmdRevLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_26_RANGE");
        outputCmdRevLimitParam.valueName = "PidOutputCmdRevLimit";
        group2.add(outputCmdRevLimitParam);
        // 655.35 × 100 = 65535, and P8_78 below gives 6553.5 × 10 = 65535, the largest unsigned
        // 16-bit value. Keep the bound and the last argument paired when editing either row.
        ParamItem accelDecelTimeParam = new ParamItem(data.getAccelDecelTimePid(), 0.0d, 655.35d, 100);
        accelDecelTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_27");
        accelDecelTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_27_ITEM");
        accelDecelTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_27_RANGE");
        accelDecelTimeParam.valueName = "AccelDecelTimePid";
        group2.add(accelDecelTimeParam);
        ParamItem freqBase100Param = new ParamItem(data.getPidFreqBase100(), 0, 1);
        freqBase100Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_29");
        freqBase100Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_29_ITEM");
        freqBase100Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_29_RANGE");
        freqBase100Param.valueName = "PidFreqBase100";
        group2.add(freqBase100Param);
        ParamItem proportional2Param = new ParamItem(data.getPidProportional2(), 0.0d, 100.0d, 100);
        proportional2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_31");
        proportional2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_31_ITEM");
        proportional2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_31_RANGE");
        proportional2Param.valueName = "PidProportional2";
        group2.add(proportional2Param);
        ParamItem integral2Param = new ParamItem(data.getPidIntegral2(), 0.0d, 100.0d, 100);
        integral2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_32");
        integral2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_32_ITEM");
        integral2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_32_RANGE");
        integral2Param.valueName = "PidIntegral2";
        group2.add(integral2Param);
        ParamItem diffTime2Param = new ParamItem(data.getDifferentialTime2(), 0.0d, 1.0d, 100);
        diffTime2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_33");
        diffTime2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_33_ITEM");
        diffTime2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_33_RANGE");
        diffTime2Param.valueName = "DifferentialTime2";
        group2.add(diffTime2Param);
        // The jump from P8_33 to P8_66 leaves 32 numbers without rows.
        ParamItem targetSettingParam = new ParamItem(data.getPidTargetSetting(), -100.0d, 100.0d, 100);
        targetSettingParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_66");
        targetSettingParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_66_ITEM");
        targetSettingParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_66_RANGE");
        targetSettingParam.valueName = "PidTargetSetting";
        group2.add(targetSettingParam);
        ParamItem auxRevCutoffParam = new ParamItem(data.getMasAuxRevCutoff(), 0.0d, 100.0d, 10);
        auxRevCutoffParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_67");
        auxRevCutoffParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_67_ITEM");
        auxRevCutoffParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_67_RANGE");
        auxRevCutoffParam.valueName = "MasAuxRevCutoff";
        group2.add(auxRevCutoffParam);
        ParamItem devLimitParam = new ParamItem(data.getPidDevLimit(), 0.0d, 100.0d, 100);
        devLimitParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_68");
        devLimitParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_68_ITEM");
        devLimitParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_68_RANGE");
        devLimitParam.valueName = "PidDevLimit";
        group2.add(devLimitParam);
        ParamItem integralSeparationParam = new ParamItem(data.getIntegralSeparation(), 0.0d, 100.0d, 100);
        integralSeparationParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_69");
        integralSeparationParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_69_ITEM");
        integralSeparationParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_69_RANGE");
        integralSeparationParam.valueName = "IntegralSeparation";
        group2.add(integralSeparationParam);
        ParamItem smartStartupLevParam = new ParamItem(data.getSmartStartupLev(), 0.0d, 100.0d, 100);
        smartStartupLevParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_70");
        smartStartupLevParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_70_ITEM");
        smartStartupLevParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_70_RANGE");
        smartStartupLevParam.valueName = "SmartStartupLev";
        group2.add(smartStartupLevParam);
        ParamItem smartStartupFreqParam = new ParamItem(data.getSmartStartupFreq(), 0.0d, 599.0d, 100);
        smartStartupFreqParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_71");
        smartStartupFreqParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_71_ITEM");
        smartStartupFreqParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_71_RANGE");
        smartStartupFreqParam.valueName = "SmartStartupFreq";
        group2.add(smartStartupFreqParam);
        ParamItem smartStartupAccelParam = new ParamItem(data.getSmartStartupAccel(), 0.0d, 600.0d, 100);
        smartStartupAccelParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_72");
        smartStartupAccelParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_72_ITEM");
        smartStartupAccelParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_72_RANGE");
        smartStartupAccelParam.valueName = "SmartStartupAccel";
        group2.add(smartStartupAccelParam);
        ParamItem pidSwitchCondParam = new ParamItem(data.getPid2ParamSwitchCond(), 0, 2);
        pidSwitchCondParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_75");
        pidSwitchCondParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_75_ITEM");
        pidSwitchCondParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_75_RANGE");
        pidSwitchCondParam.valueName = "Pid2ParamSwitchCond";
        group2.add(pidSwitchCondParam);
        ParamItem pidSwitchDev1Param = new ParamItem(data.getPidParamSwitchDev1(), 0.0d, 100.0d, 100);
        pidSwitchDev1Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76");
        pidSwitchDev1Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76_ITEM");
        pidSwitchDev1Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_76_RANGE");
        pidSwitchDev1Param.valueName = "PidParamSwitchDev1";
        group2.add(pidSwitchDev1Param);
        ParamItem pidSwitchDev2Param = new ParamItem(data.getPidParamSwitchDev2(), 0.0d, 100.0d, 100);
        pidSwitchDev2Param.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77");
        pidSwitchDev2Param.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77_ITEM");
        pidSwitchDev2Param.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_77_RANGE");
        pidSwitchDev2Param.valueName = "PidParamSwitchDev2";
        group2.add(pidSwitchDev2Param);
        ParamItem revStartupRunTimeParam = new ParamItem(data.getRevStartupRunTime(), 0.0d, 6553.5d, 10);
        revStartupRunTimeParam.partNumber = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_78");
        revStartupRunTimeParam.item = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_78_ITEM");
        revStartupRunTimeParam.range = ResourceLoader.getBundleString("apps/uilabels/AdcGs20Config", "P8_78_RANGE");
        revStartupRunTimeParam.valueName = "RevStartupRunTime";
        group2.add(revStartupRunTimeParam);
        // The ten generated rows go after all 41 parameter rows, at indexes 41 to 50, for 51 rows
        // in all. Moving this call earlier would shift every parameter row down by ten.
        group2.addAll(ParamItem.createRows(10));
        // setRows is called once, after the list is complete, so the model receives the whole
        // table in a single call.
        joinedModel.setRows(group2);
    }
}
