/*
 * Builds a SETGS2 command block that holds a drive's parameter settings as a flat run of words.
 * The constructor first writes a header with node, drive type, model, transfer flag, ready output
 * and a scan string. It then reads the drive module's motor, ramp, volts-per-hertz, digital,
 * analog, preset, protection, PID and display data in a fixed order. Most fractional settings
 * become scaled integers through scaleToInt, and each value is written at the next word index. It
 * finishes by storing the total byte count in word 1, which can only be done once every other word
 * is placed. getKey names the block by part number and node number, and createRung returns null.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGs2DriveModule;
import com.renlalio.common.model.plc.AdcGsAnalogData;
import com.renlalio.common.model.plc.AdcGsDigitalData;
import com.renlalio.common.model.plc.AdcGsDisplayData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPidData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;

public class SetGs2Command extends CommandBlock {

    /**
     * Kept after construction because getKey reads the part number and node number from it; it is
     * typed as the general drive module even though the constructor only accepts the GS2 kind.
     */
    private AdcGsDriveModule driveModule;

    public SetGs2Command(ProjectValidator validator, AdcGs2DriveModule driveModule) {
        super(validator, "SETGS2", driveModule.getMallocInst());
        this.driveModule = driveModule;
        // Words are written from index 2 upward, and index 1 is left for the byte count, which is
        // only known at the end. Each add call post-increments instLength, so it always holds the
        // next free index.
        int instLength = 2;
        addIntValue(instLength++, this.driveModule.getNodeNumber());
        addIntValue(instLength++, this.driveModule.getDriveType());
        addIntValue(instLength++, this.driveModule.getModelType());
        // The transfer setting is read once, when the block is built, and written as 1 or 0, so
        // changing the setting later leaves an already built block as it was.
        addIntValue(instLength++, (AppSettings.getTransferGs() ? 1 : 0));
        // The drive-ready tag is added as a checked boolean output and takes one word index like a
        // plain value.
        addOutputDataChecked(instLength++, this.driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT, false);
        // The scan string also advances the index by exactly one word, so the first group header
        // lands at index 8.
        addScanStrSized(instLength++, 15000);

        // Each group opens with two header words: a count equal to the number of values that
        // follow, then a fixed code word. Adding or removing a value in a group means editing its
        // count by hand; this first group's count of 5 matches the five motor values below.
        AdcGsMotorData motorData = driveModule.getMotorData();
        addIntValue(instLength++, 5);
        addIntValue(instLength++, 0x0001);
        addIntValue(instLength++, motorData.getVoltage());
        // Fractional settings are written with one implied decimal place, so a rated current of
        // 3.5 is sent as 35.
        addIntValue(instLength++, this.scaleToInt(motorData.getRatedAmps(), 1));
        addIntValue(instLength++, motorData.getBaseFrequency());
        addIntValue(instLength++, motorData.getBaseRpm());
        addIntValue(instLength++, motorData.getMaxRpm());

        AdcGsRampsData rampsData = driveModule.getRampsData();
        addIntValue(instLength++, 13);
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
        // The ramp section continues as separate groups, each with its own count and code words:
        // two values here, then three for the DC injection timing.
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
        addIntValue(instLength++, 3);
        addIntValue(instLength++, 0x0201);
        addIntValue(instLength++, voltHzData.getVoltsHzSetting());
        addIntValue(instLength++, this.scaleToInt(voltHzData.getSlipComp(), 1));
        addIntValue(instLength++, voltHzData.getAutoTorqBoost());
        addIntValue(instLength++, 5);
        addIntValue(instLength++, 0x0205);
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidPointFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidPointVolts(), 1));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidOutputFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(voltHzData.getMidOutputVolts(), 1));
        addIntValue(instLength++, voltHzData.getPwmCarrierFreq());

        AdcGsDigitalData digitalData = driveModule.getDigitalData();
        addIntValue(instLength++, 6);
        addIntValue(instLength++, 0x0301);
        addIntValue(instLength++, digitalData.getSrcOfOpCmd());
        addIntValue(instLength++, digitalData.getInputTerm());
        addIntValue(instLength++, digitalData.getInputTermDI3());
        addIntValue(instLength++, digitalData.getInputTermDI4());
        addIntValue(instLength++, digitalData.getInputTermDI5());
        addIntValue(instLength++, digitalData.getInputTermDI6());
        addIntValue(instLength++, 2);
        addIntValue(instLength++, 0x30C);
        addIntValue(instLength++, digitalData.getOutputTermR1());
        addIntValue(instLength++, digitalData.getOutputTermDO1());
        addIntValue(instLength++, 4);
        addIntValue(instLength++, 0x311);
        addIntValue(instLength++, this.scaleToInt(digitalData.getDesiredFreq1(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getDesiredAmps1(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getPidDevLevel(), 1));
        addIntValue(instLength++, this.scaleToInt(digitalData.getPidDevTime(), 1));

        AdcGsAnalogData analogData = driveModule.getAnalogData();
        addIntValue(instLength++, 6);
        addIntValue(instLength++, 0x0401);
        addIntValue(instLength++, analogData.getSrcOfFreqCmd());
        addIntValue(instLength++, analogData.getAnalogInputOffset());
        addIntValue(instLength++, this.scaleToInt(analogData.getAnalogInputOffsetPct(), 1));
        addIntValue(instLength++, this.scaleToInt(analogData.getAnalogInputGainPct(), 1));
        addIntValue(instLength++, analogData.getAnalogInputReverseMotionEnable());
        addIntValue(instLength++, analogData.getLossOfACI());
        addIntValue(instLength++, 2);
        addIntValue(instLength++, 0x40C);
        addIntValue(instLength++, analogData.getAnalogOutputSignal());
        addIntValue(instLength++, analogData.getAnalogOutputGain());

        AdcGsPresetsData presetsData = driveModule.getPresetsData();
        addIntValue(instLength++, 8);
        addIntValue(instLength++, 0x0501);
        addIntValue(instLength++, this.scaleToInt(presetsData.getJogFreq(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed1(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed2(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed3(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed4(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed5(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed6(), 1));
        addIntValue(instLength++, this.scaleToInt(presetsData.getMultiSpeed7(), 1));

        AdcGsProtectionData protectionData = driveModule.getProtectionData();
        addIntValue(instLength++, 17);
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
        addIntValue(instLength++, 1);
        addIntValue(instLength++, 0x61F);
        addIntValue(instLength++, protectionData.getStartUpLineLockout());

        AdcGsPidData pidData = driveModule.getPidData();
        addIntValue(instLength++, 3);
        addIntValue(instLength++, 0x0701);
        addIntValue(instLength++, pidData.getPidInputTerm());
        // The process value goes through addFloatValue and is not scaled, but it still counts as
        // one of this group's three values.
        addFloatValue(instLength++, pidData.getPvPctValue());
        addIntValue(instLength++, pidData.getPidSetpointSrc());
        addIntValue(instLength++, 8);
        addIntValue(instLength++, 0x70B);
        addIntValue(instLength++, this.scaleToInt(pidData.getPidKeypadSetpt(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt1(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt2(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt3(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt4(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt5(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt6(), 1));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidMultipleSetpt7(), 1));
        addIntValue(instLength++, 8);
        addIntValue(instLength++, 0x715);
        addIntValue(instLength++, this.scaleToInt(pidData.getPidProportional(), 1));
        // Integral and derivative terms keep two decimal places while the proportional term keeps
        // one: 1.25 becomes 125 here but would be 13 at one place.
        addIntValue(instLength++, this.scaleToInt(pidData.getPidIntegral(), 2));
        addIntValue(instLength++, this.scaleToInt(pidData.getPidDerivative(), 2));
        addIntValue(instLength++, pidData.getIntUpperLimit());
        addIntValue(instLength++, this.scaleToInt(pidData.getDervFilterSec(), 1));
        addIntValue(instLength++, pidData.getPidFreqLimit());
        addIntValue(instLength++, this.scaleToInt(pidData.getFbackSigDetect(), 1));
        addIntValue(instLength++, pidData.getPidFbackLoss());

        AdcGsDisplayData displayData = driveModule.getDisplayData();
        addIntValue(instLength++, 2);
        addIntValue(instLength++, 0x0801);
        addIntValue(instLength++, displayData.getUserDefinedDisplayFunction());
        addIntValue(instLength++, this.scaleToInt(displayData.getFrequencyScaleFactor(), 1));

        // For this layout the last value lands at index 141, and instLength ends at 142, so word 1
        // receives (142 − 1) × 4 = 564. This total follows any added or removed value on its own,
        // unlike the group count words.
        addIntValue(1, (instLength - 1) * 4);  // number of bytes is the addr of the endblock location * 4 bytes per word
    }

    /**
     * Converts a float to a fixed-point int with 1 to 4 decimal places, rounded to the nearest
     * integer: 12.37 at one place gives 124, and 2.1 at two places gives 210.
     * Any other decimalPlace returns only the whole part. Products beyond int range saturate at
     * Integer.MIN_VALUE or MAX_VALUE, and NaN becomes 0.
     */
    private int scaleToInt(float value, int decimalPlace) {
        // The truncated whole part is the result only when decimalPlace is outside 1 to 4; every
        // case below overwrites it.
        int intValue = (int) value;
        switch (decimalPlace) {
            case 1:
                // Math.round rounds halves upward, so -0.25 at one place gives -2.5, which becomes
                // -2, while 0.25 gives 2.5, which becomes 3.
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
        // The key joins the fixed tag, the part number and the node number with no separator, so
        // two drives with the same part number on different nodes get different keys.
        return "SETGS2" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
    }

    @Override
    public RungCounterBlock createRung() {
        // No rung object is built for this command; every call returns null.
        return null;
    }
}
