package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGs3DriveModule;
import com.renlalio.common.model.plc.AdcGsAnalogData;
import com.renlalio.common.model.plc.AdcGsDigitalData;
import com.renlalio.common.model.plc.AdcGsDisplayData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcGsEncoderData;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPidData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;

/**
 * Builds the SETGS3 parameter block for one drive. The layout matches SETGS2 but with longer
 * groups plus an encoder group. Index 1 holds the byte length, written last. Values from index 2
 * on are positional, so their order must not change.
 */
public class SetGs3Command extends CommandBlock {

    private AdcGsDriveModule driveModule;

    public SetGs3Command(ProjectValidator validator, AdcGs3DriveModule driveModule) {
        super(validator, "SETGS3", driveModule.getMallocInst());
        this.driveModule = driveModule;
        // Next free index. After the last write it is one past the final value, which the length
        // calculation at the end depends on.
        int instLength = 2;
        setIntParam(instLength++, this.driveModule.getNodeNumber());
        setIntParam(instLength++, this.driveModule.getDriveType());
        setIntParam(instLength++, this.driveModule.getModelType());
        // The transfer setting is sent as 1 when enabled and 0 otherwise.
        setIntParam(instLength++, (AppSettings.getTransferGs() ? 1 : 0));
        setElementParam(instLength++, this.driveModule.getDriveReady(), ElementCategory.CAT_BOOLEAN_OUT, false);
        setTimeoutParam(instLength++, 15000);

        AdcGsMotorData motorData = driveModule.getMotorData();
        // Each group is a count, then a hex start code, then exactly that many values. If the
        // values change, the count must change with them, or every later group is out of step with
        // its header.
        setIntParam(instLength++, 5);
        setIntParam(instLength++, 0x0001);
        setIntParam(instLength++, motorData.getVoltage());
        // One decimal place, so 7.5 becomes 75.
        setIntParam(instLength++, this.scaleToInt(motorData.getRatedAmps(), 1));
        setIntParam(instLength++, motorData.getBaseFrequency());
        setIntParam(instLength++, motorData.getBaseRpm());
        setIntParam(instLength++, motorData.getMaxRpm());

        AdcGsRampsData rampsData = driveModule.getRampsData();
        // Fifteen values, two more than SETGS2 because skip frequencies 4 and 5 are included. The
        // skip band and DC injection settings keep their separate headers.
        setIntParam(instLength++, 15);
        setIntParam(instLength++, 0x0101);
        setIntParam(instLength++, rampsData.getStopMethods());
        setIntParam(instLength++, this.scaleToInt(rampsData.getAccelTime1(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getDecelTime1(), 1));
        setIntParam(instLength++, rampsData.getAccelSCurve());
        setIntParam(instLength++, rampsData.getDecelSCurve());
        setIntParam(instLength++, this.scaleToInt(rampsData.getAccelTime2(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getDecelTime2(), 1));
        setIntParam(instLength++, rampsData.getDecelTime2Sel());
        setIntParam(instLength++, this.scaleToInt(rampsData.getAccelTrans(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getDecelTrans(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getSkipFrequency1(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getSkipFrequency2(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getSkipFrequency3(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getSkipFrequency4(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getSkipFrequency5(), 1));
        setIntParam(instLength++, 2);
        setIntParam(instLength++, 0x112);
        setIntParam(instLength++, this.scaleToInt(rampsData.getSkipFreqBand(), 1));
        setIntParam(instLength++, rampsData.getDcInjAmperage());
        setIntParam(instLength++, 3);
        setIntParam(instLength++, 0x115);
        setIntParam(instLength++, this.scaleToInt(rampsData.getDcInjStartSec(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getDcInjStopSec(), 1));
        setIntParam(instLength++, this.scaleToInt(rampsData.getDcInjStartHz(), 1));

        AdcGsVoltHzData voltHzData = driveModule.getVoltHzData();
        // Nine values in one run. torqCompTime fills the slot that SETGS2 skips, so no second
        // header is needed before the midpoint values.
        setIntParam(instLength++, 9);
        setIntParam(instLength++, 0x0201);
        setIntParam(instLength++, voltHzData.getVoltsHzSetting());
        setIntParam(instLength++, this.scaleToInt(voltHzData.getSlipComp(), 1));
        setIntParam(instLength++, voltHzData.getAutoTorqBoost());
        // Two decimal places, so 0.05 becomes 5.
        setIntParam(instLength++, this.scaleToInt(voltHzData.getTorqCompTime(), 2));
        setIntParam(instLength++, this.scaleToInt(voltHzData.getMidPointFreq(), 1));
        setIntParam(instLength++, this.scaleToInt(voltHzData.getMidPointVolts(), 1));
        setIntParam(instLength++, this.scaleToInt(voltHzData.getMidOutputFreq(), 1));
        setIntParam(instLength++, this.scaleToInt(voltHzData.getMidOutputVolts(), 1));
        setIntParam(instLength++, voltHzData.getPwmCarrierFreq());
        // Control mode stands alone under 0x20B with a count of one.
        setIntParam(instLength++, 1);
        setIntParam(instLength++, 0x20B);
        setIntParam(instLength++, voltHzData.getControlMode());

        AdcGsDigitalData digitalData = driveModule.getDigitalData();
        // Fifteen values: two source and term settings, inputs DI3 through DI11, then four output
        // terminals. Unlike SETGS2, the outputs are not under a separate header.
        setIntParam(instLength++, 15);
        setIntParam(instLength++, 0x0301);
        setIntParam(instLength++, digitalData.getSrcOfOpCmd());
        setIntParam(instLength++, digitalData.getInputTerm());
        setIntParam(instLength++, digitalData.getInputTermDI3());
        setIntParam(instLength++, digitalData.getInputTermDI4());
        setIntParam(instLength++, digitalData.getInputTermDI5());
        setIntParam(instLength++, digitalData.getInputTermDI6());
        setIntParam(instLength++, digitalData.getInputTermDI7());
        setIntParam(instLength++, digitalData.getInputTermDI8());
        setIntParam(instLength++, digitalData.getInputTermDI9());
        setIntParam(instLength++, digitalData.getInputTermDI10());
        setIntParam(instLength++, digitalData.getInputTermDI11());
        setIntParam(instLength++, digitalData.getOutputTermR1());
        setIntParam(instLength++, digitalData.getOutputTermDO1());
        setIntParam(instLength++, digitalData.getOutputTermDO2());
        setIntParam(instLength++, digitalData.getOutputTermDO3());
        setIntParam(instLength++, 5);
        setIntParam(instLength++, 0x311);
        setIntParam(instLength++, this.scaleToInt(digitalData.getDesiredFreq1(), 1));
        setIntParam(instLength++, this.scaleToInt(digitalData.getDesiredAmps1(), 1));
        setIntParam(instLength++, this.scaleToInt(digitalData.getPidDevLevel(), 1));
        setIntParam(instLength++, this.scaleToInt(digitalData.getPidDevTime(), 1));
        setIntParam(instLength++, this.scaleToInt(digitalData.getDesiredFreq2(), 1));
        // A separate two-value group at 0x31F follows the five values from 0x311.
        setIntParam(instLength++, 2);
        setIntParam(instLength++, 0x31F);
        setIntParam(instLength++, digitalData.getFreqOutputMultiplier());
        setIntParam(instLength++, digitalData.getSrcOfOpCmd2());

        AdcGsAnalogData analogData = driveModule.getAnalogData();
        setIntParam(instLength++, 6);
        setIntParam(instLength++, 0x0401);
        setIntParam(instLength++, analogData.getSrcOfFreqCmd());
        setIntParam(instLength++, analogData.getAnalogInputOffset());
        setIntParam(instLength++, this.scaleToInt(analogData.getAnalogInputOffsetPct(), 1));
        setIntParam(instLength++, this.scaleToInt(analogData.getAnalogInputGainPct(), 1));
        setIntParam(instLength++, analogData.getAnalogInputReverseMotionEnable());
        setIntParam(instLength++, analogData.getLossOfACI());
        // Eight values: the two output settings, then the second frequency source, its offset and
        // gain, and the time settings.
        setIntParam(instLength++, 8);
        setIntParam(instLength++, 0x40c);
        setIntParam(instLength++, analogData.getAnalogOutputSignal());
        setIntParam(instLength++, analogData.getAnalogOutputGain());
        setIntParam(instLength++, analogData.getSrcOfFreqCmd2());
        setIntParam(instLength++, analogData.getAnalogInputOffset2());
        setIntParam(instLength++, this.scaleToInt(analogData.getAnalogInputOffsetPct2(), 1));
        setIntParam(instLength++, this.scaleToInt(analogData.getAnalogInputGainPct2(), 1));
        setIntParam(instLength++, this.scaleToInt(analogData.getTimeRefFreq(), 1));
        setIntParam(instLength++, analogData.getTimeModeSelect());

        AdcGsPresetsData presetsData = driveModule.getPresetsData();
        // Sixteen values: jog frequency plus multi-speeds 1 to 15.
        setIntParam(instLength++, 16);
        setIntParam(instLength++, 0x0501);
        setIntParam(instLength++, this.scaleToInt(presetsData.getJogFreq(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed1(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed2(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed3(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed4(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed5(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed6(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed7(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed8(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed9(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed10(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed11(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed12(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed13(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed14(), 1));
        setIntParam(instLength++, this.scaleToInt(presetsData.getMultiSpeed15(), 1));

        AdcGsProtectionData protectionData = driveModule.getProtectionData();
        // Nineteen values: the seventeen SETGS2 sends plus two voltage levels.
        setIntParam(instLength++, 19);
        setIntParam(instLength++, 0x0601);
        setIntParam(instLength++, protectionData.getThermalOload());
        setIntParam(instLength++, protectionData.getAutoRestartFlt());
        setIntParam(instLength++, protectionData.getMomPowerLoss());
        setIntParam(instLength++, protectionData.getReverseInhibit());
        setIntParam(instLength++, protectionData.getAutoVoltageReg());
        setIntParam(instLength++, protectionData.getOvVoltProtect());
        setIntParam(instLength++, protectionData.getAutoAccelDecel());
        setIntParam(instLength++, protectionData.getOvTorqDetMode());
        setIntParam(instLength++, protectionData.getOvTorqDetLev());
        setIntParam(instLength++, this.scaleToInt(protectionData.getOvTorqDetTime(), 1));
        setIntParam(instLength++, protectionData.getOvAmpPrevAcc());
        setIntParam(instLength++, protectionData.getOvAmpPrevOper());
        setIntParam(instLength++, this.scaleToInt(protectionData.getMaxPwrLossSec(), 1));
        setIntParam(instLength++, this.scaleToInt(protectionData.getBaseBlockSec(), 1));
        setIntParam(instLength++, protectionData.getSpdSearchAmpPct());
        setIntParam(instLength++, this.scaleToInt(protectionData.getUpLimOutFreq(), 1));
        setIntParam(instLength++, this.scaleToInt(protectionData.getLowLimOutFreq(), 1));
        setIntParam(instLength++, this.scaleToInt(protectionData.getOvVoltProtectLevel(), 1));
        setIntParam(instLength++, this.scaleToInt(protectionData.getBrakingVoltLevel(), 1));
        setIntParam(instLength++, 1);
        setIntParam(instLength++, 0x61f);
        setIntParam(instLength++, protectionData.getStartUpLineLockout());

        AdcGsPidData pidData = driveModule.getPidData();
        setIntParam(instLength++, 7);
        setIntParam(instLength++, 0x0701);
        setIntParam(instLength++, pidData.getPidInputTerm());
        // The process value goes through setValueParam and is not scaled, but it still counts as
        // one of this group's seven values.
        setValueParam(instLength++, pidData.getPvPctValue());
        setIntParam(instLength++, pidData.getPidSetpointSrc());
        setIntParam(instLength++, this.scaleToInt(pidData.getPidFeedbackGain(), 1));
        setIntParam(instLength++, pidData.getPidSetpointOffsetPolarity());
        setIntParam(instLength++, this.scaleToInt(pidData.getPidSetpointOffset(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidSetpointGain(), 1));
        setIntParam(instLength++, 8);
        setIntParam(instLength++, 0x70b);
        setIntParam(instLength++, this.scaleToInt(pidData.getPidKeypadSetpt(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt1(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt2(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt3(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt4(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt5(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt6(), 1));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt7(), 1));
        // Nine values: the SETGS2 eight plus the feedback-loss preset at the end.
        setIntParam(instLength++, 9);
        setIntParam(instLength++, 0x715);
        setIntParam(instLength++, this.scaleToInt(pidData.getPidProportional(), 1));
        // Integral and derivative gains use two decimal places, so 0.25 becomes 25.
        setIntParam(instLength++, this.scaleToInt(pidData.getPidIntegral(), 2));
        setIntParam(instLength++, this.scaleToInt(pidData.getPidDerivative(), 2));
        setIntParam(instLength++, pidData.getIntUpperLimit());
        setIntParam(instLength++, this.scaleToInt(pidData.getDervFilterSec(), 1));
        setIntParam(instLength++, pidData.getPidFreqLimit());
        setIntParam(instLength++, this.scaleToInt(pidData.getFbackSigDetect(), 1));
        setIntParam(instLength++, pidData.getPidFbackLoss());
        setIntParam(instLength++, this.scaleToInt(pidData.getPidFbackLossPreset(), 1));

        AdcGsDisplayData displayData = driveModule.getDisplayData();
        setIntParam(instLength++, 3);
        setIntParam(instLength++, 0x0801);
        setIntParam(instLength++, displayData.getUserDefinedDisplayFunction());
        setIntParam(instLength++, this.scaleToInt(displayData.getFrequencyScaleFactor(), 1));
        setIntParam(instLength++, displayData.getBacklightTimer());

        // The encoder group has no SETGS2 counterpart. Its integral gain uses two decimal places
        // and the other scaled values use one.
        AdcGsEncoderData encoderData = driveModule.getEncoderData();
        setIntParam(instLength++, 6);
        setIntParam(instLength++, 0x0a01);
        setIntParam(instLength++, encoderData.getEncoderPpr());
        setIntParam(instLength++, encoderData.getEncoderType());
        setIntParam(instLength++, this.scaleToInt(encoderData.getProportionGain(), 1));
        setIntParam(instLength++, this.scaleToInt(encoderData.getIntegralGain(), 2));
        setIntParam(instLength++, this.scaleToInt(encoderData.getEncCntrllimit(), 1));
        setIntParam(instLength++, encoderData.getEncLossDetect());

        // This must stay the final write, since instLength settles only here. Worked example for
        // this layout: the last value lands at index 185, so 185 * 4 = 740 bytes.
        setIntParam(1, (instLength - 1) * 4);  // number of bytes is the addr of the endblock location * 4 bytes per word
    }

    /**
     * Converts a float to a fixed-point int with 1 to 4 decimal places. The cast truncates toward
     * zero: 12.37 at one place gives 123, and -0.05 gives 0. Other decimalPlace values keep only
     * the whole part. Out-of-range products saturate at the int limits, and NaN gives 0.
     */
    private int scaleToInt(float value, int decimalPlace) {
        // Whole-part default, used only when no case below matches.
        int intValue = (int) value;
        switch (decimalPlace) {
            case 1:
                intValue = (int) (value * 10.0f);
                break;
            case 2:
                intValue = (int) (value * 100.0f);
                break;
            case 3:
                intValue = (int) (value * 1000.0f);
                break;
            case 4:
                intValue = (int) (value * 10000.0f);
                break;
        }
        return intValue;
    }

    @Override
    public String getKey() {
        // The key joins the command name, the drive's part number and its node number, so each
        // drive type and node pair gets its own key.
        return "SETGS3" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
    }

    @Override
    public RungCounterBlock createRung() {
        // This command adds no rung.
        return null;
    }
}
