/*
 * Builds the GS2 variant of a drive module: it fills ten settings groups with defaults for drive
 * type 2 and serialises most of them into a flat byte block. Serialisation uses a big-endian
 * stream of 16-bit code/value pairs. A leading length word counts every byte after itself. The
 * inner serializer reads the outer module's getters when getBytes runs, so it sees whatever
 * settings are current at that moment. init must run first, because until then every settings
 * group is null and its section is left out of the stream. Fractional settings are sent as
 * fixed-point integers scaled by 10 or 100 and truncated.
 */
package com.renlalio.common.model.plc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;
import com.renlalio.data.ByteUtils;
import unnamed.LegacyErrorLogger;

/**
 * Holds one object per settings group, each replaceable through its setter. Only the serializer
 * turns them into bytes; the comm group, watchdog timer and stop flag are not written by getBytes.
 */
public class AdcGs2DriveModule extends AdcGsDriveModule
{
   private AdcGsMotorData     motorData;
   private AdcGsRampsData     rampsData;
   private AdcGsVoltHzData    voltHzData;
   private AdcGsDigitalData   digitalData;
   private AdcGsAnalogData    analogData;
   private AdcGsPresetsData   presetsData;
   private AdcGsProtectionData protectionData;
   private AdcGsPidData       pidData;
   private AdcGsDisplayData   displayData;
   private AdcGsCommData      commData;
   /**
    * Default watchdog value, stored and returned as given; no range is checked and the unit is not
    * fixed here.
    */
   private int                watchDogTimer    = 5000;
   private boolean            stopIfInactive   = true;

   public AdcGs2DriveModule()
   {
      super();
      initMallocInst();
   }

   @Override
   public ConfigData getConfigData()
   {
      // A new serializer is returned on each call, but it holds no copy of the settings, so bytes
      // built later reflect any setter calls made in between.
      return new ConfigSerializer();
   }

   @XmlElement
   public AdcGsMotorData getMotorData()
   {
      return motorData;
   }

   @XmlElement
   public AdcGsRampsData getRampsData()
   {
      return rampsData;
   }

   @XmlElement
   public AdcGsVoltHzData getVoltHzData()
   {
      return voltHzData;
   }

   @XmlElement
   public AdcGsDigitalData getDigitalData()
   {
      return digitalData;
   }

   @XmlElement
   public AdcGsAnalogData getAnalogData()
   {
      return analogData;
   }

   @XmlElement
   public AdcGsPresetsData getPresetsData()
   {
      return presetsData;
   }

   @XmlElement
   public AdcGsProtectionData getProtectionData()
   {
      return protectionData;
   }

   @XmlElement
   public AdcGsPidData getPidData()
   {
      return pidData;
   }

   @XmlElement
   public AdcGsDisplayData getDisplayData()
   {
      return displayData;
   }

   public AdcGsCommData getCommData()
   {
      return commData;
   }

   public int getWatchDogTimer()
   {
      return watchDogTimer;
   }

   public void setWatchDogTimer(int watchDogTimer)
   {
      this.watchDogTimer = watchDogTimer;
   }

   public boolean getStopIfInactive()
   {
      return stopIfInactive;
   }

   public void setStopIfInactive(boolean stopIfInactive)
   {
      this.stopIfInactive = stopIfInactive;
   }


   @Override
   public void setMotorData(AdcGsMotorData motorData)
   {
      this.motorData = motorData;
   }

   @Override
   public void setRampsData(AdcGsRampsData rampsData)
   {
      this.rampsData = rampsData;
   }

   @Override
   public void setVoltHzData(AdcGsVoltHzData voltHzData)
   {
      this.voltHzData = voltHzData;
   }

   @Override
   public void setDigitalData(AdcGsDigitalData digitalData)
   {
      this.digitalData = digitalData;
   }

   @Override
   public void setAnalogData(AdcGsAnalogData analogData)
   {
      this.analogData = analogData;
   }

   @Override
   public void setPresetsData(AdcGsPresetsData presetsData)
   {
      this.presetsData = presetsData;
   }

   @Override
   public void setProtectionData(AdcGsProtectionData protectionData)
   {
      this.protectionData = protectionData;
   }

   @Override
   public void setPidData(AdcGsPidData pidData)
   {
      this.pidData = pidData;
   }

   @Override
   public void setDisplayData(AdcGsDisplayData displayData)
   {
      this.displayData = displayData;
   }

   @Override
   public void setCommData(AdcGsCommData commData)
   {
      this.commData = commData;
   }

   @Override
   public void init()
   {
      // The same type code goes to the base class and to every settings constructor, so all groups
      // start from the GS2 defaults.
      int driveType = 2;

      setDriveType(driveType);
      this.motorData = new AdcGsMotorData(driveType);
      this.rampsData = new AdcGsRampsData(driveType);
      this.voltHzData = new AdcGsVoltHzData(driveType);
      this.digitalData = new AdcGsDigitalData(driveType);
      this.analogData = new AdcGsAnalogData(driveType);
      this.presetsData = new AdcGsPresetsData(driveType);
      this.protectionData = new AdcGsProtectionData(driveType);
      this.pidData = new AdcGsPidData(driveType);
      this.displayData = new AdcGsDisplayData(driveType);
      this.commData = new AdcGsCommData(driveType);

      // Without a model definition only the generic defaults are set, and model type, nameplate
      // voltage and rated amps are left unchanged.
      if (getModelDef() != null)
      {
         // The model type is the module id offset from 4608; for example, a module id of 4610
         // gives model type 2.
         setModelType(this.getModuleId() - 4608);
         int nameplateVolts = getNameplateVoltage();
         getMotorData().setVoltage(nameplateVolts);

         // Only 240, 480 and 575 volt nameplates override the volts/Hz midpoints and carrier
         // frequency; any other voltage keeps the values from the AdcGsVoltHzData constructor.
         if (nameplateVolts == 240)
         {
            getVoltHzData().setMidPointVolts((float) 10.0);
            getVoltHzData().setMidOutputVolts((float) 10.0);
            getVoltHzData().setPwmCarrierFreq(12);
         }
         else if (nameplateVolts == 480)
         {
            getVoltHzData().setMidPointVolts((float) 20.0);
            getVoltHzData().setMidOutputVolts((float) 20.0);
            getVoltHzData().setPwmCarrierFreq(12);
         }
         else if (nameplateVolts == 575)
         {
            // The 575 V case uses a midpoint of 24.0 and halves the carrier setting to 6, where
            // the lower voltages use 12.
            getVoltHzData().setMidPointVolts((float) 24.0);
            getVoltHzData().setMidOutputVolts((float) 24.0);
            getVoltHzData().setPwmCarrierFreq(6);
         }

         // Rated amps are copied last and apply to every voltage, including those with no volts/Hz
         // override.
         getMotorData().setRatedAmps( getRatedAmps() );
      }
   }

   @Override
   protected String getImageKey()
   {
      return "GS2_Drive";
   }

   @Override
   public String getDriveTypePN()
   {
      return "GS2";
   }

   @Override
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString());
      return (sb.toString());
   }

   /**
    * Produces the drive's parameter block as code/value word pairs, with the sections in a fixed
    * order from header through display.
    */
   private class ConfigSerializer extends ConfigData
   {
      @Override
      public int getSize()
      {
         // The base of 406 bytes is the full stream with every section present: 18 header, 20
         // motor, 72 ramps, 32 volts/Hz, 48 digital, 32 analog, 32 presets, 72 protection, 72 PID
         // and 8 display.
         int size = 406;
         // Adds 4 bytes for the optional keypad setpoint pair, using the same test writePidData
         // applies, so both methods agree on that pair.
         if (AdcGs2DriveModule.this.getPidData() != null &&
               AdcGs2DriveModule.this.getPidData().getPidSetpointSrc() ==
               AdcGsPidData.setpointSrcValue0 )
            size += 4;
         return size;
      }

      @Override
      public byte[] getBytes()
      {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bos);

         // The sections must stay in this order, since the stream carries no section markers and
         // the size count above assumes this exact layout.
         try
         {
            writeHeader(dos);
            writeMotorData(dos);
            writeRampsData(dos);
            writeVoltHzData(dos);
            writeDigitalData(dos);
            writeAnalogData(dos);
            writePresetsData(dos);
            writeProtectionData(dos);
            writePidData(dos);
            writeDisplayData(dos);
         }
         catch (Exception e)
         {
            // An exception in any section is logged and not rethrown, so the bytes written before
            // the failure are still returned with their length word.
            LegacyErrorLogger.logError(e);
         }

         // With all sections present and no keypad setpoint, data is 406 bytes long and the length
         // word becomes 404. The two bytes of the length field itself are excluded from the count.
         byte[] data = bos.toByteArray();
         // replace the leading placeholder with the payload length
         ByteUtils.writeShort(data.length - 2, data, 0);
         return data;
      }

      private void writeHeader(DataOutputStream dos) throws IOException
      {
         // This zero word only reserves the first two bytes; getBytes overwrites it with the
         // payload length once the total is known.
         dos.writeShort(0);
         // Codes 0x0303 to 0x0306 are each sent with the value 99 here. writeDigitalData later
         // sends the same codes again with the configured input-terminal settings.
         dos.writeShort(0x0303);
         dos.writeShort(99);
         dos.writeShort(0x0304);
         dos.writeShort(99);
         dos.writeShort(0x0305);
         dos.writeShort(99);
         dos.writeShort(0x0306);
         dos.writeShort(99);
      }

      private void writeMotorData(DataOutputStream dos) throws IOException
      {
         AdcGsMotorData d = AdcGs2DriveModule.this.getMotorData();
         if (d != null)
         {
            // Each parameter is one code word followed by one value word. DataOutputStream writes
            // them high byte first, and writeShort keeps only the low 16 bits of the int.
            dos.writeShort(1);
            dos.writeShort(d.getVoltage());
            dos.writeShort(2);
            // Rated amps are sent in tenths, truncated toward zero by the cast; for example, 7.5 A
            // becomes 75 and 7.58 A also becomes 75.
            dos.writeShort((int) (d.getRatedAmps() * 10));
            dos.writeShort(3);
            dos.writeShort(d.getBaseFrequency());
            dos.writeShort(4);
            dos.writeShort(d.getBaseRpm());
            dos.writeShort(5);
            dos.writeShort(d.getMaxRpm());
         }
      }

      private void writeRampsData(DataOutputStream dos) throws IOException
      {
         AdcGsRampsData d = AdcGs2DriveModule.this.getRampsData();
         if (d != null)
         {
            // The ramp codes run from 0x101 to 0x10D, then jump to 0x112. Codes 0x10E to 0x111 and
            // 0x114 are never sent.
            dos.writeShort(0x101);
            dos.writeShort(d.getStopMethods());

            dos.writeShort(0x102);
            // Times are multiplied by 10 before the cast, so 2.5 seconds goes out as 25, and
            // anything finer than a tenth is dropped.
            dos.writeShort((int) (d.getAccelTime1() * 10));

            dos.writeShort(0x103);
            dos.writeShort((int) (d.getDecelTime1() * 10));

            dos.writeShort(0x104);
            dos.writeShort(d.getAccelSCurve());

            dos.writeShort(0x105);
            dos.writeShort(d.getDecelSCurve());

            dos.writeShort(0x106);
            dos.writeShort((int) (d.getAccelTime2() * 10));

            dos.writeShort(0x107);
            dos.writeShort((int) (d.getDecelTime2() * 10));

            dos.writeShort(0x108);
            dos.writeShort(d.getDecelTime2Sel());

            dos.writeShort(0x109);
            dos.writeShort((int) (d.getAccelTrans() * 10));

            dos.writeShort(0x10A);
            dos.writeShort((int) (d.getDecelTrans() * 10));

            dos.writeShort(0x10B);
            dos.writeShort((int) (d.getSkipFrequency1() * 10));

            dos.writeShort(0x10C);
            dos.writeShort((int) (d.getSkipFrequency2() * 10));

            dos.writeShort(0x10D);
            dos.writeShort((int) (d.getSkipFrequency3() * 10));

            dos.writeShort(0x112);
            dos.writeShort((int) (d.getSkipFreqBand() * 10));

            dos.writeShort(0x113);
            dos.writeShort(d.getDcInjAmperage());

            dos.writeShort(0x115);
            dos.writeShort((int) (d.getDcInjStartSec() * 10));

            dos.writeShort(0x116);
            dos.writeShort((int) (d.getDcInjStopSec() * 10));

            dos.writeShort(0x117);
            dos.writeShort((int) (d.getDcInjStartHz() * 10));

         }
      }

      private void writeVoltHzData(DataOutputStream dos) throws IOException
      {
         AdcGsVoltHzData d = AdcGs2DriveModule.this.getVoltHzData();
         if (d != null)
         {
            // Volts/Hz code 0x204 is skipped. Midpoint volts are sent in tenths, so the 480 V
            // default of 20.0 set in init goes out as 200.
            dos.writeShort(0x201);
            dos.writeShort(d.getVoltsHzSetting());

            dos.writeShort(0x202);
            dos.writeShort((int) (d.getSlipComp() * 10));

            dos.writeShort(0x203);
            dos.writeShort(d.getAutoTorqBoost());

            dos.writeShort(0x205);
            dos.writeShort((int) (d.getMidPointFreq() * 10));

            dos.writeShort(0x206);
            dos.writeShort((int) (d.getMidPointVolts() * 10));

            dos.writeShort(0x207);
            dos.writeShort((int) (d.getMidOutputFreq() * 10));

            dos.writeShort(0x208);
            dos.writeShort((int) (d.getMidOutputVolts() * 10));

            dos.writeShort(0x209);
            dos.writeShort(d.getPwmCarrierFreq());
         }
      }

      private void writeDigitalData(DataOutputStream dos) throws IOException
      {
         AdcGsDigitalData d = AdcGs2DriveModule.this.getDigitalData();
         if (d != null)
         {
            // This section re-sends codes 0x303 to 0x306, which the header already sent with 99.
            // These words follow the header's, so the configured values come later in the stream.
            dos.writeShort(0x301);
            dos.writeShort(d.getSrcOfOpCmd());

            dos.writeShort(0x302);
            dos.writeShort(d.getInputTerm());

            dos.writeShort(0x303);
            dos.writeShort(d.getInputTermDI3());

            dos.writeShort(0x304);
            dos.writeShort(d.getInputTermDI4());

            dos.writeShort(0x305);
            dos.writeShort(d.getInputTermDI5());

            dos.writeShort(0x306);
            dos.writeShort(d.getInputTermDI6());

            // The outputs start at 0x30C; codes 0x307 to 0x30B and 0x30E to 0x310 are not written.
            dos.writeShort(0x30C);
            dos.writeShort(d.getOutputTermDO1());

            dos.writeShort(0x30D);
            dos.writeShort(d.getOutputTermDO2());

            dos.writeShort(0x311);
            // Frequency and current levels are sent in tenths; for example, 60.0 Hz goes out as
            // 600.
            dos.writeShort((int) (d.getDesiredFreq1() * 10));

            dos.writeShort(0x312);
            dos.writeShort((int) (d.getDesiredAmps1() * 10));

            dos.writeShort(0x313);
            dos.writeShort((int) (d.getPidDevLevel() * 10));

            dos.writeShort(0x314);
            dos.writeShort((int) (d.getPidDevTime() * 10));
         }
      }

      private void writeAnalogData(DataOutputStream dos) throws IOException
      {
         AdcGsAnalogData d = AdcGs2DriveModule.this.getAnalogData();
         if (d != null)
         {
            // Integer settings go out unscaled, while the offset and gain percentages at 0x403 and
            // 0x404 are sent in tenths, so 100.0 % becomes 1000.
            dos.writeShort(0x401);
            dos.writeShort(d.getSrcOfFreqCmd());

            dos.writeShort(0x402);
            dos.writeShort(d.getAnalogInputOffset());

            dos.writeShort(0x403);
            dos.writeShort((int) (d.getAnalogInputOffsetPct() * 10));

            dos.writeShort(0x404);
            dos.writeShort((int) (d.getAnalogInputGainPct() * 10));

            dos.writeShort(0x405);
            dos.writeShort(d.getAnalogInputReverseMotionEnable());

            dos.writeShort(0x406);
            dos.writeShort(d.getLossOfACI());

            dos.writeShort(0x40C);
            dos.writeShort(d.getAnalogOutputSignal());

            dos.writeShort(0x40D);
            dos.writeShort(d.getAnalogOutputGain());
         }
      }

      private void writePresetsData(DataOutputStream dos) throws IOException
      {
         AdcGsPresetsData d = AdcGs2DriveModule.this.getPresetsData();
         if (d != null)
         {
            // Jog frequency and multi-speeds 1 to 7 are all sent in tenths of a hertz, with codes
            // running in order from 0x501 to 0x508.
            dos.writeShort(0x501);
            dos.writeShort((int) (d.getJogFreq() * 10));

            dos.writeShort(0x502);
            dos.writeShort((int) (d.getMultiSpeed1() * 10));

            dos.writeShort(0x503);
            dos.writeShort((int) (d.getMultiSpeed2() * 10));

            dos.writeShort(0x504);
            dos.writeShort((int) (d.getMultiSpeed3() * 10));

            dos.writeShort(0x505);
            dos.writeShort((int) (d.getMultiSpeed4() * 10));

            dos.writeShort(0x506);
            dos.writeShort((int) (d.getMultiSpeed5() * 10));

            dos.writeShort(0x507);
            dos.writeShort((int) (d.getMultiSpeed6() * 10));

            dos.writeShort(0x508);
            dos.writeShort((int) (d.getMultiSpeed7() * 10));
         }
      }

      private void writeProtectionData(DataOutputStream dos) throws IOException
      {
         AdcGsProtectionData d = AdcGs2DriveModule.this.getProtectionData();
         if (d != null)
         {
            // Protection codes run without gaps from 0x601 to 0x611 and then jump straight to
            // 0x61F. Only the torque detection time, power-loss time, base-block time and
            // frequency limits are scaled by 10.
            dos.writeShort(0x601);
            dos.writeShort(d.getThermalOload());

            dos.writeShort(0x602);
            dos.writeShort(d.getAutoRestartFlt());

            dos.writeShort(0x603);
            dos.writeShort(d.getMomPowerLoss());

            dos.writeShort(0x604);
            dos.writeShort(d.getReverseInhibit());

            dos.writeShort(0x605);
            dos.writeShort(d.getAutoVoltageReg());

            dos.writeShort(0x606);
            dos.writeShort(d.getOvVoltProtect());

            dos.writeShort(0x607);
            dos.writeShort(d.getAutoAccelDecel());

            dos.writeShort(0x608);
            dos.writeShort(d.getOvTorqDetMode());

            dos.writeShort(0x609);
            dos.writeShort(d.getOvTorqDetLev());

            dos.writeShort(0x60A);
            dos.writeShort((int) (d.getOvTorqDetTime() * 10));

            dos.writeShort(0x60B);
            dos.writeShort(d.getOvAmpPrevAcc());

            dos.writeShort(0x60C);
            dos.writeShort(d.getOvAmpPrevOper());

            dos.writeShort(0x60D);
            dos.writeShort((int) (d.getMaxPwrLossSec() * 10));

            dos.writeShort(0x60E);
            dos.writeShort((int) (d.getBaseBlockSec() * 10));

            dos.writeShort(0x60F);
            dos.writeShort(d.getSpdSearchAmpPct());

            dos.writeShort(0x610);
            // Frequency limits are sent in tenths; for example, an upper limit of 60.0 Hz is
            // written as 600 and a lower limit of 0.5 Hz as 5.
            dos.writeShort((int) (d.getUpLimOutFreq() * 10));

            dos.writeShort(0x611);
            dos.writeShort((int) (d.getLowLimOutFreq() * 10));

            dos.writeShort(0x61F);
            dos.writeShort(d.getStartUpLineLockout());
         }
      }

      private void writePidData(DataOutputStream dos) throws IOException
      {
         AdcGsPidData d = AdcGs2DriveModule.this.getPidData();
         if (d != null)
         {
            // The PID section has 18 fixed pairs, which is 72 bytes, and grows by one pair when
            // the keypad setpoint is included.
            dos.writeShort(0x701);
            dos.writeShort(d.getPidInputTerm());

            dos.writeShort(0x702);
            dos.writeShort((int) (d.getPvPctValue() * 10));

            dos.writeShort(0x703);
            dos.writeShort(d.getPidSetpointSrc());

            // The keypad setpoint at 0x70B is written only when the setpoint source equals
            // setpointSrcValue0, which is the case getSize adds 4 bytes for. Otherwise the stream
            // goes straight from 0x703 to 0x70C.
            if (d.getPidSetpointSrc() == AdcGsPidData.setpointSrcValue0)
            {
               dos.writeShort(0x70b);
               dos.writeShort((int)(d.getPidKeypadSetpt() * 10));
            }

            dos.writeShort(0x70C);
            dos.writeShort((int) (d.getPidMultipleSetpt1() * 10));

            dos.writeShort(0x70D);
            dos.writeShort((int) (d.getPidMultipleSetpt2() * 10));

            dos.writeShort(0x70E);
            dos.writeShort((int) (d.getPidMultipleSetpt3() * 10));

            dos.writeShort(0x70F);
            dos.writeShort((int) (d.getPidMultipleSetpt4() * 10));

            dos.writeShort(0x710);
            dos.writeShort((int) (d.getPidMultipleSetpt5() * 10));

            dos.writeShort(0x711);
            dos.writeShort((int) (d.getPidMultipleSetpt6() * 10));

            dos.writeShort(0x712);
            dos.writeShort((int) (d.getPidMultipleSetpt7() * 10));

            dos.writeShort(0x715);
            // The proportional gain is scaled by 10, but the integral and derivative terms below
            // are scaled by 100; for example, an integral of 1.25 is sent as 125.
            dos.writeShort((int) (d.getPidProportional() * 10));

            dos.writeShort(0x716);
            dos.writeShort((int) (d.getPidIntegral() * 100));

            dos.writeShort(0x717);
            dos.writeShort((int) (d.getPidDerivative() * 100));

            dos.writeShort(0x718);
            // The integral upper limit, frequency limit at 0x71A and feedback-loss setting at
            // 0x71C are sent unscaled, while the derivative filter and feedback detect values are
            // sent in tenths.
            dos.writeShort(d.getIntUpperLimit());

            dos.writeShort(0x719);
            dos.writeShort((int) (d.getDervFilterSec() * 10));

            dos.writeShort(0x71A);
            dos.writeShort(d.getPidFreqLimit());

            dos.writeShort(0x71B);
            dos.writeShort((int) (d.getFbackSigDetect() * 10));

            dos.writeShort(0x71C);
            dos.writeShort(d.getPidFbackLoss());
         }
      }

      private void writeDisplayData(DataOutputStream dos) throws IOException
      {
         AdcGsDisplayData d = AdcGs2DriveModule.this.getDisplayData();
         if (d != null)
         {
            // The display section is the last one written, so its final pair ends the byte array
            // that getBytes measures.
            dos.writeShort(0x801);
            dos.writeShort(d.getUserDefinedDisplayFunction());

            dos.writeShort(0x802);
            // The frequency scale factor uses hundredths, so 1.5 is sent as 150; any value whose
            // scaled result exceeds 16 bits keeps only its low 16 bits.
            dos.writeShort((int) (d.getFrequencyScaleFactor() * 100));
         }
      }

   }

}
