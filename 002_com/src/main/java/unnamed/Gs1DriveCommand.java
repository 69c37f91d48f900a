/*
 * Assembles the SETGS1 command for one GS1 drive module. Header slots hold the node, drive and
 * model type, a transfer flag, the drive-ready output and a scan string. The drive's settings
 * follow in groups, each writing a count, then a code, then exactly that many values taken from
 * one of the module's data objects. Fractional settings are converted to tenths by scaleToInt, and
 * slot 1 gets the total length last.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcGs1DriveModule;
import com.renlalio.common.model.plc.AdcGsAnalogData;
import com.renlalio.common.model.plc.AdcGsDigitalData;
import com.renlalio.common.model.plc.AdcGsDisplayData;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcGsMotorData;
import com.renlalio.common.model.plc.AdcGsPresetsData;
import com.renlalio.common.model.plc.AdcGsProtectionData;
import com.renlalio.common.model.plc.AdcGsRampsData;
import com.renlalio.common.model.plc.AdcGsVoltHzData;

public class Gs1DriveCommand extends CommandBlock {

  /**
   * Read again by getKey.
   */
  private AdcGsDriveModule driveModule = null;

  public Gs1DriveCommand(ProjectValidator pv, AdcGs1DriveModule module) {
    super(pv, "SETGS1", module.getMallocInst());
    driveModule = module;
    // Slot 1 is reserved for the length written at the end.
    int n = 2;
    addIntValue(n++, driveModule.getNodeNumber());
    addIntValue(n++, driveModule.getDriveType());
    addIntValue(n++, driveModule.getModelType());
    // Global application setting, written as 1 or 0.
    addIntValue(n++, AppSettings.getTransferGs() ? 1 : 0);

    addOutputDataChecked(n++, driveModule.getDriveReady(), TagCategory.CAT_BOOLEAN_OUT, false);

    addScanStrSized(n++, 15000);

    AdcGsMotorData md = module.getMotorData();
    // The count must match the values that follow: five here, voltage through max RPM. Adding or
    // removing a value means changing its group's count.
    addIntValue(n++, 5);
    addIntValue(n++, 0x0001);
    addIntValue(n++, md.getVoltage());
    // One decimal place, so 2.5 amps becomes 25.
    addIntValue(n++, scaleToInt(md.getRatedAmps(), 1));
    addIntValue(n++, md.getBaseFrequency());
    addIntValue(n++, md.getBaseRpm());
    addIntValue(n++, md.getMaxRpm());

    AdcGsRampsData rd = module.getRampsData();
    addIntValue(n++, 13);
    addIntValue(n++, 0x0101);
    addIntValue(n++, rd.getStopMethods());
    addIntValue(n++, scaleToInt(rd.getAccelTime1(), 1));
    addIntValue(n++, scaleToInt(rd.getDecelTime1(), 1));
    addIntValue(n++, rd.getAccelSCurve());
    addIntValue(n++, rd.getDecelSCurve());
    addIntValue(n++, scaleToInt(rd.getAccelTime2(), 1));
    addIntValue(n++, scaleToInt(rd.getDecelTime2(), 1));
    addIntValue(n++, rd.getDecelTime2Sel());
    addIntValue(n++, scaleToInt(rd.getAccelTrans(), 1));
    addIntValue(n++, scaleToInt(rd.getDecelTrans(), 1));
    addIntValue(n++, scaleToInt(rd.getSkipFrequency1(), 1));
    addIntValue(n++, scaleToInt(rd.getSkipFrequency2(), 1));
    addIntValue(n++, scaleToInt(rd.getSkipFrequency3(), 1));
    // A one-value group; the setting after it is written under a separate code.
    addIntValue(n++, 1);
    addIntValue(n++, 0x0112);
    addIntValue(n++, scaleToInt(rd.getSkipFreqBand(), 1));
    addIntValue(n++, 4);
    addIntValue(n++, 0x0114);
    addIntValue(n++, rd.getDcInjVoltage());
    addIntValue(n++, scaleToInt(rd.getDcInjStartSec(), 1));
    addIntValue(n++, scaleToInt(rd.getDcInjStopSec(), 1));
    addIntValue(n++, scaleToInt(rd.getDcInjStartHz(), 1));

    AdcGsVoltHzData volthz = module.getVoltHzData();
    // The count is written in hex but is 2, matching the two values below.
    addIntValue(n++, 0x0002);
    addIntValue(n++, 0x0201);
    addIntValue(n++, volthz.getVoltsHzSetting());
    addIntValue(n++, scaleToInt(volthz.getSlipComp(), 1));
    addIntValue(n++, 6);
    addIntValue(n++, 0x0204);
    addIntValue(n++, volthz.getManualTorqBoost());
    addIntValue(n++, scaleToInt(volthz.getMidPointFreq(), 1));
    addIntValue(n++, scaleToInt(volthz.getMidPointVolts(), 1));
    addIntValue(n++, scaleToInt(volthz.getMidOutputFreq(), 1));
    addIntValue(n++, scaleToInt(volthz.getMidOutputVolts(), 1));
    addIntValue(n++, volthz.getPwmCarrierFreq());

    AdcGsDigitalData dd = module.getDigitalData();
    addIntValue(n++, 4);
    addIntValue(n++, 0x0301);
    addIntValue(n++, dd.getSrcOfOpCmd());
    addIntValue(n++, dd.getInputTerm());
    addIntValue(n++, dd.getInputTermDI3());
    addIntValue(n++, dd.getInputTermDI4());
    // Another single-value group.
    addIntValue(n++, 0x0001);
    addIntValue(n++, 0x030C);
    addIntValue(n++, dd.getOutputTermR1());
    addIntValue(n++, 2);
    addIntValue(n++, 0x0311);
    addIntValue(n++, scaleToInt(dd.getDesiredFreq1(), 1));
    addIntValue(n++, scaleToInt(dd.getDesiredAmps1(), 1));

    AdcGsAnalogData ad = module.getAnalogData();
    addIntValue(n++, 6);
    addIntValue(n++, 0x0401);
    addIntValue(n++, ad.getSrcOfFreqCmd());
    addIntValue(n++, ad.getAnalogInputOffset());
    addIntValue(n++, scaleToInt(ad.getAnalogInputOffsetPct(), 1));
    addIntValue(n++, scaleToInt(ad.getAnalogInputGainPct(), 1));
    addIntValue(n++, ad.getAnalogInputReverseMotionEnable());
    addIntValue(n++, ad.getLossOfACI());

    AdcGsPresetsData pd = module.getPresetsData();
    addIntValue(n++, 4);
    addIntValue(n++, 0x0501);
    addIntValue(n++, scaleToInt(pd.getJogFreq(), 1));
    addIntValue(n++, scaleToInt(pd.getMultiSpeed1(), 1));
    addIntValue(n++, scaleToInt(pd.getMultiSpeed2(), 1));
    addIntValue(n++, scaleToInt(pd.getMultiSpeed3(), 1));

    AdcGsProtectionData prd = module.getProtectionData();
    // The largest group: seventeen values, thermal overload through the lower output frequency
    // limit.
    addIntValue(n++, 17);
    addIntValue(n++, 0x0601);
    addIntValue(n++, prd.getThermalOload());
    addIntValue(n++, prd.getAutoRestartFlt());
    addIntValue(n++, prd.getMomPowerLoss());
    addIntValue(n++, prd.getReverseInhibit());
    addIntValue(n++, prd.getAutoVoltageReg());
    addIntValue(n++, prd.getOvVoltProtect());
    addIntValue(n++, prd.getAutoAccelDecel());
    addIntValue(n++, prd.getOvTorqDetMode());
    addIntValue(n++, prd.getOvTorqDetLev());
    addIntValue(n++, scaleToInt(prd.getOvTorqDetTime(), 1));
    addIntValue(n++, prd.getOvAmpPrevAcc());
    addIntValue(n++, prd.getOvAmpPrevOper());
    addIntValue(n++, scaleToInt(prd.getMaxPwrLossSec(), 1));
    addIntValue(n++, scaleToInt(prd.getBaseBlockSec(), 1));
    addIntValue(n++, prd.getSpdSearchAmpPct());
    addIntValue(n++, scaleToInt(prd.getUpLimOutFreq(), 1));
    addIntValue(n++, scaleToInt(prd.getLowLimOutFreq(), 1));
    addIntValue(n++, 1);
    addIntValue(n++, 0x061F);
    addIntValue(n++, prd.getStartUpLineLockout());

    AdcGsDisplayData dd2 = module.getDisplayData();
    addIntValue(n++, 2);
    addIntValue(n++, 0x0801);
    addIntValue(n++, dd2.getUserDefinedDisplayFunction());
    addIntValue(n++, scaleToInt(dd2.getFrequencyScaleFactor(), 1));

    // Four bytes per slot; each group adds its count plus two slots.
    addIntValue(1, (n - 1) * 4);
  }

  /**
   * For decs 1 to 4, multiplies by 10 to the power decs and rounds to the nearest integer; e.g.
   * with decs 1, 12.37 gives 124 and -1.25 gives -12. Any other decs only truncates.
   */
  private int scaleToInt(float value, int decs) {
    int iVal = (int) value;
    switch (decs) {
      case 1:
        iVal = Math.round(value * 10);
        break;
      case 2:
        iVal = Math.round(value * 100);
        break;
      case 3:
        iVal = Math.round(value * 1000);
        break;
      case 4:
        iVal = Math.round(value * 10000);
        break;
    }
    return iVal;
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }

  @Override
  public String getKey() {
    return "SETGS1" + driveModule.getDriveTypePN() + driveModule.getNodeNumber();
  }
}
