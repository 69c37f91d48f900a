/*
 * Builds a SETGS3 command block that holds a drive's parameter settings as a flat run of words. It
 * uses the same header-then-groups layout as SetGs2Command, with longer groups and a final encoder
 * group. The constructor reads the motor, ramp, volts-per-hertz, digital, analog, preset,
 * protection, PID, display and encoder data in a fixed order and turns most fractional values into
 * scaled integers through scaleToInt. Its last step writes the total byte count into word 1, which
 * has to wait until every other word is placed. getKey names the block by part number and node
 * number, and createRung returns null.
 */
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

public class SetGs3Command extends CommandBlock {

    /**
     * Kept so that getKey can read the part number and node number after construction; it is
     * declared as the general drive module, although only the GS3 kind is passed in.
     */
    private AdcGsDriveModule driveModule;

    public SetGs3Command(ProjectValidator validator, AdcGs3DriveModule driveModule) {
        super(validator, "SETGS3", driveModule.getMallocInst());
        this.driveModule = driveModule;
        // Index 1 is reserved for the byte count written at the end, so values start at index 2.
        // The post-increment on every add keeps instLength pointing at the next free word.
        int instLength = 2;
        addIntValue(instLength++, this.driveModule.getNodeNumber());
        addIntValue(instLength++, this.driveModule.getDriveType());
        addIntValue(instLength++, this.driveModule.getModelType());
        // The transfer setting is sampled once, at build time, and stored as 1 or 0.
        addIntValue(instLength++, (AppSettings.getTransferGs() ? 1 : 0));
        addOutputDataChecked(instLength++, this.driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT, false);
        // The scan string takes a single word index, which puts the motor group's count word at
        // index 8.
        addScanStrSized(instLength++, 15000);

        // Every group starts with a count word equal to the number of values after it, followed by
        // a fixed code word. Adding a getter to a group without raising its count breaks that
        // match: here 5 precedes exactly five motor values.
        AdcGsMotorData motorData = driveModule.getMotorData();
        addIntValue(instLength++, 5);
        addIntValue(instLength++, 0x0001);
        addIntValue(instLength++, motorData.getVoltage());
        addIntValue(instLength++, this.scaleToInt(motorData.getRatedAmps(), 1));
        addIntValue(instLength++, motorData.getBaseFrequency());
        addIntValue(instLength++, motorData.getBaseRpm());
        addIntValue(instLength++, motorData.getMaxRpm());

        AdcGsRampsData rampsData = driveModule.getRampsData();
        // Fifteen ramp values follow, because this drive has five skip frequencies.
        addIntValue(instLength++, 15);
        addIntValue(instLength++, 0x0101);
        addIntValue(instLength++, rampsData.getStopMethods());
        addIntValue(instLength++, this.scaleToInt(rampsData.getAccelTime1(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getDecelTime1(), 1));
        addIntValue(instLength++, rampsData.getAccelSCurve());
        addIntValue(instLength++, rampsData.getDecelSCurve());
        addIntValue(instLength++, this.scaleToInt(rampsData.getAccelTime2(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getDecelTime2(), 1));
        addIntValue(instLength++, rampsData.getDecelTime2Sel());
        addIntValue(instLength++, this.scaleToInt(rampsData.getAccelTrans(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getDecelTrans(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getSkipFrequency1(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getSkipFrequency2(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getSkipFrequency3(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getSkipFrequency4(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getSkipFrequency5(), 1));
        // The skip band and DC injection settings form their own small groups, each with a
        // separate count and code.
        addIntValue(instLength++, 2);
        addIntValue(instLength++, 0x112);
        addIntValue(instLength++, this.scaleToInt(rampsData.getSkipFreqBand(), 1));
        addIntValue(instLength++, rampsData.getDcInjAmperage());
        addIntValue(instLength++, 3);
        addIntValue(instLength++, 0x115);
        addIntValue(instLength++, this.scaleToInt(rampsData.getDcInjStartSec(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getDcInjStopSec(), 1));
        addIntValue(instLength++, this.scaleToInt(rampsData.getDcInjStartHz(), 1));

        AdcGsVoltHzData voltHzData = driveModule.getVoltHzData();
        addIntValue(instLength++, 9);
        addIntValue(instLength++, 0x0201);
        addIntValue(instLength++, voltHzData.getVoltsHzSetting());
        addIntValue(instLength++, this.scaleToInt(voltHzData.getSlipComp(), 1));
        addIntValue(instLength++, voltHzData.getAutoTorqBoost());
        // Torque compensation time is the one volts-per-hertz value kept at two decimal places:
        // 0.15 is sent as 15.
        addIntValue(instLength++, this.scaleToInt(voltHzData.getTorqCompTime(), 2));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidPointFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidPointVolts(), 1));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidOutputFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidOutputVolts(), 1));
        addIntValue(instLength++, voltHzData.getPwmCarrierFreq());
        // Control mode sits alone in a one-value group after the nine-value volts-per-hertz group.
        addIntValue(instLength++, 1);
        addIntValue(instLength++, 0x20B);
        addIntValue(instLength++, voltHzData.getControlMode());

        AdcGsDigitalData digitalData = driveModule.getDigitalData();
        // The fifteen digital values are the source selection, the general input term, inputs DI3
        // through DI11 and four outputs, all written unscaled.
        addIntValue(instLength++, 15);
        addIntValue(instLength++, 0x0301);
        addIntValue(instLength++, digitalData.getSrcOfOpCmd());
        addIntValue(instLength++, digitalData.getInputTerm());
        addIntValue(instLength++, digitalData.getInputTermDI3());
        addIntValue(instLength++, digitalData.getInputTermDI4());
        addIntValue(instLength++, digitalData.getInputTermDI5());
        addIntValue(instLength++, digitalData.getInputTermDI6());
        addIntValue(instLength++, digitalData.getInputTermDI7());
        addIntValue(instLength++, digitalData.getInputTermDI8());
        addIntValue(instLength++, digitalData.getInputTermDI9());
        addIntValue(instLength++, digitalData.getInputTermDI10());
        addIntValue(instLength++, digitalData.getInputTermDI11());
        addIntValue(instLength++, digitalData.getOutputTermR1());
        addIntValue(instLength++, digitalData.getOutputTermDO1());
        addIntValue(instLength++, digitalData.getOutputTermDO2());
        addIntValue(instLength++, digitalData.getOutputTermDO3());
        // This group adds a second desired frequency, which brings its count to five.
        addIntValue(instLength++, 5);
        addIntValue(instLength++, 0x311);
        addIntValue(instLength++, this.scaleToInt(digitalData.getDesiredFreq1(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getDesiredAmps1(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getPidDevLevel(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getPidDevTime(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getDesiredFreq2(), 1));
        addIntValue(instLength++, 2);
        addIntValue(instLength++, 0x31F);
        addIntValue(instLength++, digitalData.getFreqOutputMultiplier());
        addIntValue(instLength++, digitalData.getSrcOfOpCmd2());

        AdcGsAnalogData analogData = driveModule.getAnalogData();
        addIntValue(instLength++, 6);
        addIntValue(instLength++, 0x0401);
        addIntValue(instLength++, analogData.getSrcOfFreqCmd());
        addIntValue(instLength++, analogData.getAnalogInputOffset());
        addIntValue(instLength++, this.scaleToInt(analogData.getAnalogInputOffsetPct(), 1));
        addIntValue(instLength++, this.scaleToInt(analogData.getAnalogInputGainPct(), 1));
        addIntValue(instLength++, analogData.getAnalogInputReverseMotionEnable());
        addIntValue(instLength++, analogData.getLossOfACI());
        // The second analog group holds eight values: the output signal and gain plus a second
        // frequency source, its offset and gain, and the time settings.
        addIntValue(instLength++, 8);
        addIntValue(instLength++, 0x40c);
        addIntValue(instLength++, analogData.getAnalogOutputSignal());
        addIntValue(instLength++, analogData.getAnalogOutputGain());
        addIntValue(instLength++, analogData.getSrcOfFreqCmd2());
        addIntValue(instLength++, analogData.getAnalogInputOffset2());
        addIntValue(instLength++, this.scaleToInt(analogData.getAnalogInputOffsetPct2(), 1));
        addIntValue(instLength++, this.scaleToInt(analogData.getAnalogInputGainPct2(), 1));
        addIntValue(instLength++, this.scaleToInt(analogData.getTimeRefFreq(), 1));
        addIntValue(instLength++, analogData.getTimeModeSelect());

        AdcGsPresetsData presetsData = driveModule.getPresetsData();
        // The jog frequency and fifteen multi-speed presets give this group a count of 16, each at
        // one decimal place.
        addIntValue(instLength++, 16);
        addIntValue(instLength++, 0x0501);
        addIntValue(instLength++, this.scaleToInt(presetsData.getJogFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed1(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed2(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed3(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed4(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed5(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed6(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed7(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed8(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed9(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed10(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed11(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed12(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed13(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed14(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed15(), 1));

        AdcGsProtectionData protectionData = driveModule.getProtectionData();
        // The two voltage levels at the end of this group raise its count to 19, and both are
        // scaled to one decimal place.
        addIntValue(instLength++, 19);
        addIntValue(instLength++, 0x0601);
        addIntValue(instLength++, protectionData.getThermalOload());
        addIntValue(instLength++, protectionData.getAutoRestartFlt());
        addIntValue(instLength++, protectionData.getMomPowerLoss());
        addIntValue(instLength++, protectionData.getReverseInhibit());
        addIntValue(instLength++, protectionData.getAutoVoltageReg());
        addIntValue(instLength++, protectionData.getOvVoltProtect());
        addIntValue(instLength++, protectionData.getAutoAccelDecel());
        addIntValue(instLength++, protectionData.getOvTorqDetMode());
        addIntValue(instLength++, protectionData.getOvTorqDetLev());
        addIntValue(instLength++, this.scaleToInt(protectionData.getOvTorqDetTime(), 1));
        addIntValue(instLength++, protectionData.getOvAmpPrevAcc());
        addIntValue(instLength++, protectionData.getOvAmpPrevOper());
        addIntValue(instLength++, this.scaleToInt(protectionData.getMaxPwrLossSec(), 1));
        addIntValue(instLength++, this.scaleToInt(protectionData.getBaseBlockSec(), 1));
        addIntValue(instLength++, protectionData.getSpdSearchAmpPct());
        addIntValue(instLength++, this.scaleToInt(protectionData.getUpLimOutFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(protectionData.getLowLimOutFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(protectionData.getOvVoltProtectLevel(), 1));
        addIntValue(instLength++, this.scaleToInt(protectionData.getBrakingVoltLevel(), 1));
        addIntValue(instLength++, 1);
        addIntValue(instLength++, 0x61f);
        addIntValue(instLength++, protectionData.getStartUpLineLockout());

        AdcGsPidData pidData = driveModule.getPidData();
        // The PID group holds seven values, counting the unscaled process value written through
        // addFloatValue as one of them.
        addIntValue(instLength++, 7);
        addIntValue(instLength++, 0x0701);
        addIntValue(instLength++, pidData.getPidInputTerm());
        // The process value goes through addFloatValue and is not scaled, but it still counts as
        // one of this group's seven values.
        addFloatValue(instLength++, pidData.getPvPctValue());
        addIntValue(instLength++, pidData.getPidSetpointSrc());
        addIntValue(instLength++, this.scaleToInt(pidData.getPidFeedbackGain(), 1));
        addIntValue(instLength++, pidData.getPidSetpointOffsetPolarity());
        addIntValue(instLength++, this.scaleToInt(pidData.getPidSetpointOffset(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidSetpointGain(), 1));
        addIntValue(instLength++, 8);
        addIntValue(instLength++, 0x70b);
        addIntValue(instLength++, this.scaleToInt(pidData.getPidKeypadSetpt(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt1(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt2(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt3(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt4(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt5(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt6(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt7(), 1));
        addIntValue(instLength++, 9);
        addIntValue(instLength++, 0x715);
        addIntValue(instLength++, this.scaleToInt(pidData.getPidProportional(), 1));
        // The integral and derivative terms keep two decimal places, so an integral of 1.25 is
        // sent as 125.
        addIntValue(instLength++, this.scaleToInt(pidData.getPidIntegral(), 2));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidDerivative(), 2));
        addIntValue(instLength++, pidData.getIntUpperLimit());
        addIntValue(instLength++, this.scaleToInt(pidData.getDervFilterSec(), 1));
        addIntValue(instLength++, pidData.getPidFreqLimit());
        addIntValue(instLength++, this.scaleToInt(pidData.getFbackSigDetect(), 1));
        addIntValue(instLength++, pidData.getPidFbackLoss());
        addIntValue(instLength++, this.scaleToInt(pidData.getPidFbackLossPreset(), 1));

        AdcGsDisplayData displayData = driveModule.getDisplayData();
        addIntValue(instLength++, 3);
        addIntValue(instLength++, 0x0801);
        addIntValue(instLength++, displayData.getUserDefinedDisplayFunction());
        addIntValue(instLength++, this.scaleToInt(displayData.getFrequencyScaleFactor(), 1));
        addIntValue(instLength++, displayData.getBacklightTimer());

        // The encoder group comes last; its proportional and limit values use one decimal place,
        // and its integral gain uses two.
        AdcGsEncoderData encoderData = driveModule.getEncoderData();
        addIntValue(instLength++, 6);
        addIntValue(instLength++, 0x0a01);
        addIntValue(instLength++, encoderData.getEncoderPpr());
        addIntValue(instLength++, encoderData.getEncoderType());
        addIntValue(instLength++, this.scaleToInt(encoderData.getProportionGain(), 1));
        addIntValue(instLength++, this.scaleToInt(encoderData.getIntegralGain(), 2));
        addIntValue(instLength++, this.scaleToInt(encoderData.getEncCntrllimit(), 1));
        addIntValue(instLength++, encoderData.getEncLossDetect());

        // With this layout the final value lands at index 184, and instLength ends at 185, so word
        // 1 receives (185 − 1) × 4 = 736. The total adjusts itself when values are added, but the
        // group count words do not.
        addIntValue(1, (instLength - 1) * 4);  // number of bytes is the addr of the endblock location * 4 bytes per word
    }

    /**
     * Converts a float to a fixed-point int with 1 to 4 decimal places, rounded to the nearest
     * integer: 12.37 at one place gives 124, and 2.1 at two places gives 210.
     * Other decimalPlace values keep only the whole part. Out-of-range products saturate at the
     * int limits, and NaN gives 0.
     */
    private int scaleToInt(float value, int decimalPlace) {
        // The truncated whole part is kept only when decimalPlace falls outside 1 to 4; each
        // listed case replaces it.
        int intValue = (int) value;
        switch (decimalPlace) {
            case 1:
                // Math.round breaks ties upward, so -0.25 scaled by ten, which is -2.5, gives -2,
                // and 0.25 gives 3.
                intValue = Math.round(value * 10.0f);
                break;
            case 2:
                intValue = Math.round(value * 100.0f);
                break;
            case 3:
                intValue = Math.round(value * 1000.0f);
                break;
            case 4:
                intValue = Math.round(value * 10000.0f);
                break;
        }
        return intValue;
    }

    @Override
    public String getKey() {
        // The key has no separator between the tag, the part number and the node number; drives
        // sharing a part number still differ by node.
        return "SETGS3" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
    }

    @Override
    public RungCounterBlock createRung() {
        // No rung is built for this command; every call returns null.
        return null;
    }
}
