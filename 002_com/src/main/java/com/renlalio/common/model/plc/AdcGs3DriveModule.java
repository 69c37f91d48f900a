/*
 * Holds the settings of a type-3 GS drive as eleven section objects, plus a watchdog time and a
 * stop-if-inactive flag, and turns them into a byte block of 16-bit parameter-id/value pairs.
 * init() replaces every section with drive-type-3 defaults. When a model definition exists, it
 * also sets the voltage-dependent values from the nameplate voltage. getConfigData() returns an
 * inner ConfigBytesWriter that reads the outer object's sections through its getters each time
 * getSize() or getBytes() runs, so setter calls made after that still change the output.
 * getBytes() writes a header, then each non-null section in a fixed order, then patches the
 * leading word with the length of what follows it.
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
 * Drive model for drive type 3. Its section fields are read by the inner writer through the public
 * getters, never copied, so the writer always sees the objects currently held here.
 */
public class AdcGs3DriveModule extends AdcGsDriveModule {
	/**
	 * Each section starts from its no-arg constructor. init() later swaps all of them for versions
	 * built with drive type 3.
	 */
	private AdcGsMotorData motorData = new AdcGsMotorData();
	private AdcGsRampsData rampsData = new AdcGsRampsData();
	private AdcGsVoltHzData voltHzData = new AdcGsVoltHzData();
	private AdcGsDigitalData digitalData = new AdcGsDigitalData();
	private AdcGsAnalogData analogData = new AdcGsAnalogData();
	private AdcGsPresetsData presetsData = new AdcGsPresetsData();
	private AdcGsProtectionData protectionData = new AdcGsProtectionData();
	private AdcGsPidData pidData = new AdcGsPidData();
	private AdcGsDisplayData displayData = new AdcGsDisplayData();
	/**
	 * Comm data is held and exposed like the other sections, but ConfigBytesWriter writes no comm
	 * section.
	 */
	private AdcGsCommData commData =  new AdcGsCommData();
	private AdcGsEncoderData encoderData =  new AdcGsEncoderData();
	/**
	 * Starts at 5000. Neither this value nor stopIfInactive is written into the bytes that
	 * ConfigBytesWriter builds.
	 */
	private int watchDogTimer = 5000;
	private boolean stopIfInactive = true;

	/**
	 * The field initializers above have already run by the time the constructor body calls the
	 * inherited initMallocInst, so every section object exists when that call runs.
	 */
	public AdcGs3DriveModule() {
		initMallocInst();
	}

        @Override
	public ConfigData getConfigData() {
		// A new writer is made on each call, but it holds no data of its own. It reads this
		// module's sections when getSize() or getBytes() is called, not when getConfigData() is
		// called.
		return new ConfigBytesWriter();
	}

        @XmlElement
	public AdcGsMotorData getMotorData() {
		// Returns the live object, so changes a caller makes to it appear in the next getBytes()
		// output.
		return motorData;
	}

        @XmlElement
	public AdcGsRampsData getRampsData() {
		return rampsData;
	}

        @XmlElement
	public AdcGsVoltHzData getVoltHzData() {
		return voltHzData;
	}

       @XmlElement
	public AdcGsDigitalData getDigitalData() {
		return digitalData;
	}

        @XmlElement
	public AdcGsAnalogData getAnalogData() {
		return analogData;
	}

        @XmlElement
	public AdcGsPresetsData getPresetsData() {
		return presetsData;
	}

        @XmlElement
	public AdcGsProtectionData getProtectionData() {
		return protectionData;
	}

        @XmlElement
	public AdcGsPidData getPidData() {
		return pidData;
	}

        @XmlElement
	public AdcGsDisplayData getDisplayData() {
		return displayData;
	}

	public AdcGsCommData getCommData() {
		return commData;
	}

        @XmlElement
	public AdcGsEncoderData getEncoderData() {
		return encoderData;
	}

	public int getWatchDogTimer() {
		return watchDogTimer;
	}
	
	public boolean getStopIfInactive() {
		return this.stopIfInactive;
	}
	
        /**
         * Each section setter stores the given reference as is, including null. The writer skips a
         * null section entirely, so its id/value pairs drop out of the output.
         */
        @Override
	public void setMotorData(AdcGsMotorData motorData) {
		this.motorData = motorData;
	}

        @Override
	public void setRampsData(AdcGsRampsData rampsData) {
		this.rampsData = rampsData;
	}

        @Override
	public void setVoltHzData(AdcGsVoltHzData voltHzData) {
		this.voltHzData = voltHzData;
	}

        @Override
	public void setDigitalData(AdcGsDigitalData digitalData) {
		this.digitalData = digitalData;
	}

        @Override
	public void setAnalogData(AdcGsAnalogData analogData) {
		this.analogData = analogData;
	}

        @Override
	public void setPresetsData(AdcGsPresetsData presetsData) {
		this.presetsData = presetsData;
	}

        @Override
	public void setProtectionData(AdcGsProtectionData protectionData) {
		this.protectionData = protectionData;
	}

        /**
         * Setting the PID data to null also makes getSize() return 594, since the optional keypad
         * setpoint pair then cannot be written.
         */
        @Override
	public void setPidData(AdcGsPidData pidData) {
		this.pidData = pidData;
	}

        @Override
	public void setDisplayData(AdcGsDisplayData displayData) {
		this.displayData = displayData;
	}

        @Override
	public void setCommData(AdcGsCommData commData) {
		this.commData = commData;
	}

        @Override
	public void setEncoderData(AdcGsEncoderData encoderData) {
		this.encoderData = encoderData;
	}

	/**
	 * Only stored and returned here. No code in this class reads it back.
	 */
	public void setWatchDogTimer(int watchDogTimer) {
		this.watchDogTimer = watchDogTimer;
	}
	
	public void setStopIfInactive(boolean stopIfInactive) {
		this.stopIfInactive = stopIfInactive;
	}

        @Override
	public void init() {
		// The same drive type number is passed to setDriveType and to every section constructor
		// below, so they all build their type-3 defaults.
		int driveType = 3;
		setDriveType(driveType);
		// These assignments discard any section objects installed earlier through the setters, so
		// setter calls made before init() are lost.
		motorData =  new AdcGsMotorData(driveType);
		rampsData = new AdcGsRampsData(driveType);
		voltHzData = new AdcGsVoltHzData(driveType);
		digitalData =  new AdcGsDigitalData(driveType);
		analogData = new AdcGsAnalogData(driveType);
		presetsData = new AdcGsPresetsData(driveType);
		protectionData = new AdcGsProtectionData(driveType);
		pidData = new AdcGsPidData(driveType);
		displayData = new AdcGsDisplayData(driveType);
		commData = new AdcGsCommData(driveType);
		encoderData = new AdcGsEncoderData(driveType);
		//update model type based on resource code selected:
		if (getModelDef() != null) {
			// The model type is the module id minus a fixed offset. For example, a module id of
			// 4867 gives model type 3.
			setModelType(getModuleId() - 4864);
			// The nameplate voltage is copied into the motor data and also picks between two sets
			// of voltage-related defaults. Only an exact 240 selects the lower set.
			int nameplateVoltage = getNameplateVoltage();
			getMotorData().setVoltage(nameplateVoltage);
			if (nameplateVoltage == 240) {
				// With 240 V, the volt/Hz midpoint values become 5.0 and the protection levels
				// become 390 and 380. The writer later scales these by ten to 50, 3900 and 3800.
				getVoltHzData().setMidPointVolts(5.0F);
				getVoltHzData().setMidOutputVolts(5.0F);
				getProtectionData().setOvVoltProtectLevel(390.0F);
				getProtectionData().setBrakingVoltLevel(380.0F);
			} else {
				// Any voltage other than exactly 240, such as 480, lands here. The volt/Hz
				// midpoints become 10.0 and the protection levels become 780 and 760, written
				// later as 100, 7800 and 7600.
				getVoltHzData().setMidPointVolts(10.0F);
				getVoltHzData().setMidOutputVolts(10.0F);
				getProtectionData().setOvVoltProtectLevel(780.0F);
				getProtectionData().setBrakingVoltLevel(760.0F);
			}
			// Rated amps come from the inherited getRatedAmps(). This runs only when a model
			// definition exists, like the voltage settings above.
			getMotorData().setRatedAmps(getRatedAmps());

		}
	}

        @Override
	protected String getImageKey() {
		// Fixed key for this drive type, returned in place of the base class's value.
		return "GS3_Drive";
	}
	
	@Override
	public String getDriveTypePN() {
		// Fixed part-number prefix for this drive type.
		return "GS3";
	}
	
        @Override
	public String toString() {
		// Adds nothing to the base class's text, so the result equals super.toString().
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		return buffer.toString();
	}

        /**
         * A non-static inner class, so it reaches the current sections through
         * AdcGs3DriveModule.this on every call. Its output is the header followed by the sections
         * in the order getBytes() calls the writers, each value as a big-endian 16-bit word
         * preceded by its 16-bit parameter id.
         */
        private class ConfigBytesWriter extends ConfigData {

                /**
                 * The count assumes every section is non-null: header 38 bytes, motor 20, ramps
                 * 80, volt/Hz 40, digital 88, analog 56, presets 64, protection 80, PID 92,
                 * display 12, encoder 24, for 594 in all. The optional keypad setpoint pair adds
                 * 4, giving 598. This is the full array length, including the leading word.
                 */
                @Override
                public int getSize() {
                        //size may vary based on PID setpoint source
                        return (AdcGs3DriveModule.this.getPidData() != null && AdcGs3DriveModule.this.getPidData().getPidSetpointSrc() == AdcGsPidData.setpointSrcValue0)? 598 : 594;
                }

                @Override
                public byte[] getBytes() {
                        // DataOutputStream writes each short big-endian and keeps only the low 16
                        // bits of the int, so an int of 70000 would be written as 4464.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        try {
                                // The header must come first because its first word is the length
                                // slot that is patched after all sections are written.
                                writeHeader(dos);
                                writeMotorParams(dos);
                                writeRampsParams(dos);
                                writeVoltHzParams(dos);
                                writeDigitalParams(dos);
                                writeAnalogParams(dos);
                                writePresetsParams(dos);
                                writeProtectionParams(dos);
                                writePidParams(dos);
                                writeDisplayParams(dos);
                                writeEncoderParams(dos);
                        } catch (Exception e) {
                                // An exception thrown by any getter or writer stops writing at
                                // that point. It is logged, and whatever bytes were already
                                // written are still returned with the length patched, so the
                                // result can be shorter than getSize().
                                LegacyErrorLogger.logError(e);
                        }
                        // For a full 594-byte array, the leading word is set to 592. With the
                        // keypad setpoint pair included, 598 bytes give 596.
                        byte[] bytes = baos.toByteArray();
                        //leading word for length must not count itself:
                        ByteUtils.writeShort(bytes.length - 2, bytes, 0);
                        return bytes;
                }

                private void writeHeader(DataOutputStream dos) throws IOException {
                        //leading word, then parameter id/value pairs set to 99
                        dos.writeShort(0);
                        // Nine pairs follow the length word, making a 38-byte header. Ids 0x303
                        // through 0x30B here all carry 99, and the same ids appear again later in
                        // the digital section with their configured values.
                        dos.writeShort(0x303);
                        dos.writeShort(99);
                        dos.writeShort(0x304);
                        dos.writeShort(99);
                        dos.writeShort(0x305);
                        dos.writeShort(99);
                        dos.writeShort(0x306);
                        dos.writeShort(99);
                        dos.writeShort(0x307);
                        dos.writeShort(99);
                        dos.writeShort(0x308);
                        dos.writeShort(99);
                        dos.writeShort(0x309);
                        dos.writeShort(99);
                        dos.writeShort(0x30A);
                        dos.writeShort(99);
                        dos.writeShort(0x30B);
                        dos.writeShort(99);
                }

                /**
                 * Five pairs. Rated amps are scaled by ten and truncated by the int cast, so 12.37
                 * becomes 123. Voltage, base frequency and the two RPM values are written as they
                 * are.
                 */
                private void writeMotorParams(DataOutputStream dos) throws IOException {
                        AdcGsMotorData data = AdcGs3DriveModule.this.getMotorData();
                        if (data != null) {
                                dos.writeShort(1); //Line voltage
                                dos.writeShort(data.getVoltage());
                                dos.writeShort(2);
                                dos.writeShort((int) (data.getRatedAmps() * 10));
                                dos.writeShort(3);
                                dos.writeShort(data.getBaseFrequency());
                                dos.writeShort(4);
                                dos.writeShort(data.getBaseRpm());
                                dos.writeShort(5);
                                dos.writeShort(data.getMaxRpm());
                        }
                }

                /**
                 * Twenty pairs, with ids 0x110, 0x111 and 0x114 not written. Times, skip
                 * frequencies and the skip band are scaled by ten and truncated, so an accel time
                 * of 5.25 becomes 52. Stop method, S-curves, the decel-time-2 select and the DC
                 * injection amperage are written unscaled.
                 */
                private void writeRampsParams(DataOutputStream dos) throws IOException {
                        AdcGsRampsData data = AdcGs3DriveModule.this.getRampsData();
                        if (data != null) {
                                dos.writeShort(0x101);
                                dos.writeShort(data.getStopMethods());
                                dos.writeShort(0x102);
                                dos.writeShort((int) (data.getAccelTime1() * 10));
                                dos.writeShort(0x103);
                                dos.writeShort((int) (data.getDecelTime1() * 10));
                                dos.writeShort(0x104);
                                dos.writeShort(data.getAccelSCurve());
                                dos.writeShort(0x105);
                                dos.writeShort(data.getDecelSCurve());
                                dos.writeShort(0x106);
                                dos.writeShort((int) (data.getAccelTime2() * 10));
                                dos.writeShort(0x107);
                                dos.writeShort((int) (data.getDecelTime2() * 10));
                                dos.writeShort(0x108);
                                dos.writeShort(data.getDecelTime2Sel());
                                dos.writeShort(0x109);
                                dos.writeShort((int) (data.getAccelTrans() * 10));
                                dos.writeShort(0x10A);
                                dos.writeShort((int) (data.getDecelTrans() * 10));
                                dos.writeShort(0x10B);
                                dos.writeShort((int) (data.getSkipFrequency1() * 10));
                                dos.writeShort(0x10C);
                                dos.writeShort((int) (data.getSkipFrequency2() * 10));
                                dos.writeShort(0x10D);
                                dos.writeShort((int) (data.getSkipFrequency3() * 10));
                                dos.writeShort(0x10E);
                                dos.writeShort((int) (data.getSkipFrequency4() * 10));
                                dos.writeShort(0x10F);
                                dos.writeShort((int) (data.getSkipFrequency5() * 10));
                                dos.writeShort(0x112);
                                dos.writeShort((int) (data.getSkipFreqBand() * 10));
                                dos.writeShort(0x113);
                                dos.writeShort(data.getDcInjAmperage());
                                dos.writeShort(0x115);
                                dos.writeShort((int) (data.getDcInjStartSec() * 10));
                                dos.writeShort(0x116);
                                dos.writeShort((int) (data.getDcInjStopSec() * 10));
                                dos.writeShort(0x117);
                                dos.writeShort((int) (data.getDcInjStartHz() * 10));
                        }
                }

                /**
                 * Ten pairs, with id 0x20A not written. Slip compensation and torque compensation
                 * time are scaled by one hundred, so 1.5 becomes 150. The midpoint frequencies and
                 * volts are scaled by ten, so the 5.0 set by init() for 240 V becomes 50.
                 */
                private void writeVoltHzParams(DataOutputStream dos) throws IOException {
                        AdcGsVoltHzData data = AdcGs3DriveModule.this.getVoltHzData();
                        if (data != null) {
                                dos.writeShort(0x201);
                                dos.writeShort(data.getVoltsHzSetting());
                                dos.writeShort(0x202);
                                dos.writeShort((int) (data.getSlipComp() * 100));
                                dos.writeShort(0x203);
                                dos.writeShort(data.getAutoTorqBoost());
                                dos.writeShort(0x204);
                                dos.writeShort((int) (data.getTorqCompTime() * 100));
                                dos.writeShort(0x205);
                                dos.writeShort((int) (data.getMidPointFreq() * 10));
                                dos.writeShort(0x206);
                                dos.writeShort((int)(data.getMidPointVolts() * 10));
                                dos.writeShort(0x207);
                                dos.writeShort((int) (data.getMidOutputFreq() * 10));
                                dos.writeShort(0x208);
                                dos.writeShort((int) (data.getMidOutputVolts() * 10));
                                dos.writeShort(0x209);
                                dos.writeShort(data.getPwmCarrierFreq());
                                dos.writeShort(0x20B);
                                dos.writeShort(data.getControlMode());
                        }
                }

                /**
                 * Twenty-two pairs. Ids 0x303 to 0x30B repeat those in the header, here carrying
                 * the DI3 to DI11 terminal settings. Desired frequencies and amps and the PID
                 * deviation level and time are scaled by ten. The terminal, source and multiplier
                 * values go out unscaled.
                 */
                private void writeDigitalParams(DataOutputStream dos) throws IOException {
                        AdcGsDigitalData data = AdcGs3DriveModule.this.getDigitalData();
                        if (data != null) {
                                dos.writeShort(0x301);
                                dos.writeShort(data.getSrcOfOpCmd());
                                dos.writeShort(0x302);
                                dos.writeShort(data.getInputTerm());
                                dos.writeShort(0x303);
                                dos.writeShort(data.getInputTermDI3());
                                dos.writeShort(0x304);
                                dos.writeShort(data.getInputTermDI4());
                                dos.writeShort(0x305);
                                dos.writeShort(data.getInputTermDI5());
                                dos.writeShort(0x306);
                                dos.writeShort(data.getInputTermDI6());
                                dos.writeShort(0x307);
                                dos.writeShort(data.getInputTermDI7());
                                dos.writeShort(0x308);
                                dos.writeShort(data.getInputTermDI8());
                                dos.writeShort(0x309);
                                dos.writeShort(data.getInputTermDI9());
                                dos.writeShort(0x30A);
                                dos.writeShort(data.getInputTermDI10());
                                dos.writeShort(0x30B);
                                dos.writeShort(data.getInputTermDI11());
                                dos.writeShort(0x30C);
                                dos.writeShort(data.getOutputTermR1());
                                dos.writeShort(0x30D);
                                dos.writeShort(data.getOutputTermDO1());
                                dos.writeShort(0x30E);
                                dos.writeShort(data.getOutputTermDO2());
                                dos.writeShort(0x30F);
                                dos.writeShort(data.getOutputTermDO3());
                                dos.writeShort(0x311);
                                dos.writeShort((int) (data.getDesiredFreq1() * 10));
                                dos.writeShort(0x312);
                                dos.writeShort((int) (data.getDesiredAmps1() * 10));
                                dos.writeShort(0x313);
                                dos.writeShort((int) (data.getPidDevLevel() * 10));
                                dos.writeShort(0x314);
                                dos.writeShort((int) (data.getPidDevTime() * 10));
                                dos.writeShort(0x315);
                                dos.writeShort((int) (data.getDesiredFreq2() * 10));
                                dos.writeShort(0x31F);
                                dos.writeShort(data.getFreqOutputMultiplier());
                                dos.writeShort(0x320);
                                dos.writeShort(data.getSrcOfOpCmd2());
                        }
                        
                }

                /**
                 * Fourteen pairs, covering ids 0x401 to 0x406 and 0x40C to 0x413. The offset and
                 * gain percentages and the time reference frequency are scaled by ten, so an
                 * offset of 2.5 percent becomes 25. The plain analog input offset values are
                 * written unscaled.
                 */
                private void writeAnalogParams(DataOutputStream dos) throws IOException {
                        AdcGsAnalogData data = AdcGs3DriveModule.this.getAnalogData();
                        if(data != null) {
                                dos.writeShort(0x401);
                                dos.writeShort(data.getSrcOfFreqCmd());
                                dos.writeShort(0x402);
                                dos.writeShort(data.getAnalogInputOffset());
                                dos.writeShort(0x403);
                                dos.writeShort((int) (data.getAnalogInputOffsetPct() * 10));
                                dos.writeShort(0x404);
                                dos.writeShort((int) (data.getAnalogInputGainPct() * 10));
                                dos.writeShort(0x405);
                                dos.writeShort(data.getAnalogInputReverseMotionEnable());
                                dos.writeShort(0x406);
                                dos.writeShort(data.getLossOfACI());
                                dos.writeShort(0x40C);
                                dos.writeShort(data.getAnalogOutputSignal());
                                dos.writeShort(0x40D);
                                dos.writeShort(data.getAnalogOutputGain());
                                dos.writeShort(0x40E);
                                dos.writeShort(data.getSrcOfFreqCmd2());
                                dos.writeShort(0x40F);
                                dos.writeShort(data.getAnalogInputOffset2());
                                dos.writeShort(0x410);
                                dos.writeShort((int) (data.getAnalogInputOffsetPct2() * 10));
                                dos.writeShort(0x411);
                                dos.writeShort((int) (data.getAnalogInputGainPct2() * 10));
                                dos.writeShort(0x412);
                                dos.writeShort((int) (data.getTimeRefFreq() * 10));
                                dos.writeShort(0x413);
                                dos.writeShort(data.getTimeModeSelect());
                        }                
                }
                /**
                 * Sixteen pairs: jog frequency at 0x501, then fifteen multi-speed values at 0x502
                 * to 0x510. Each is scaled by ten and truncated, so 60.0 Hz becomes 600.
                 */
                private void writePresetsParams(DataOutputStream dos) throws IOException {
                        AdcGsPresetsData data = AdcGs3DriveModule.this.getPresetsData();
                        if(data != null) {
                                dos.writeShort(0x501);
                                dos.writeShort((int)(data.getJogFreq() * 10));
                                dos.writeShort(0x502);
                                dos.writeShort((int)(data.getMultiSpeed1() * 10));
                                dos.writeShort(0x503);
                                dos.writeShort((int)(data.getMultiSpeed2() * 10));
                                dos.writeShort(0x504);
                                dos.writeShort((int)(data.getMultiSpeed3() * 10));
                                dos.writeShort(0x505);
                                dos.writeShort((int)(data.getMultiSpeed4() * 10));
                                dos.writeShort(0x506);
                                dos.writeShort((int)(data.getMultiSpeed5() * 10));
                                dos.writeShort(0x507);
                                dos.writeShort((int)(data.getMultiSpeed6() * 10));
                                dos.writeShort(0x508);
                                dos.writeShort((int)(data.getMultiSpeed7() * 10));
                                dos.writeShort(0x509);
                                dos.writeShort((int)(data.getMultiSpeed8() * 10));
                                dos.writeShort(0x50A);
                                dos.writeShort((int)(data.getMultiSpeed9() * 10));
                                dos.writeShort(0x50B);
                                dos.writeShort((int)(data.getMultiSpeed10() * 10));
                                dos.writeShort(0x50C);
                                dos.writeShort((int)(data.getMultiSpeed11()* 10));
                                dos.writeShort(0x50D);
                                dos.writeShort((int)(data.getMultiSpeed12()* 10));
                                dos.writeShort(0x50E);
                                dos.writeShort((int)(data.getMultiSpeed13() * 10));
                                dos.writeShort(0x50F);
                                dos.writeShort((int)(data.getMultiSpeed14() * 10));
                                dos.writeShort(0x510);
                                dos.writeShort((int)(data.getMultiSpeed15() * 10));
                        }
                        
                }

                /**
                 * Twenty pairs, covering ids 0x601 to 0x613 and then 0x61F. Times, frequency
                 * limits and the two voltage levels are scaled by ten, so 780.0 becomes 7800,
                 * which still fits in a signed 16-bit word. Mode and level settings go out
                 * unscaled.
                 */
                private void writeProtectionParams(DataOutputStream dos) throws IOException {
                        AdcGsProtectionData data =  AdcGs3DriveModule.this.getProtectionData();
                        if(data != null) {
                                dos.writeShort(0x601);
                                dos.writeShort(data.getThermalOload());
                                dos.writeShort(0x602);
                                dos.writeShort(data.getAutoRestartFlt());
                                dos.writeShort(0x603);
                                dos.writeShort(data.getMomPowerLoss());
                                dos.writeShort(0x604);
                                dos.writeShort(data.getReverseInhibit());
                                dos.writeShort(0x605);
                                dos.writeShort(data.getAutoVoltageReg());
                                dos.writeShort(0x606);
                                dos.writeShort(data.getOvVoltProtect());
                                dos.writeShort(0x607);
                                dos.writeShort(data.getAutoAccelDecel());
                                dos.writeShort(0x608);
                                dos.writeShort(data.getOvTorqDetMode());
                                dos.writeShort(0x609);
                                dos.writeShort(data.getOvTorqDetLev());
                                dos.writeShort(0x60A);
                                dos.writeShort((int)(data.getOvTorqDetTime() * 10));
                                dos.writeShort(0x60B);
                                dos.writeShort(data.getOvAmpPrevAcc());
                                dos.writeShort(0x60C);
                                dos.writeShort(data.getOvAmpPrevOper());
                                dos.writeShort(0x60D);
                                dos.writeShort((int)(data.getMaxPwrLossSec() * 10));
                                dos.writeShort(0x60E);
                                dos.writeShort((int)(data.getBaseBlockSec() * 10));
                                dos.writeShort(0x60F);
                                dos.writeShort(data.getSpdSearchAmpPct());
                                dos.writeShort(0x610);
                                dos.writeShort((int)(data.getUpLimOutFreq() * 10));
                                dos.writeShort(0x611);
                                dos.writeShort((int)(data.getLowLimOutFreq() * 10));
                                dos.writeShort(0x612);
                                dos.writeShort((int)(data.getOvVoltProtectLevel() * 10));
                                dos.writeShort(0x613);
                                dos.writeShort((int)(data.getBrakingVoltLevel() * 10));
                                dos.writeShort(0x61F);
                                dos.writeShort(data.getStartUpLineLockout());
                        }
                }

                /**
                 * Twenty-three pairs, or twenty-four with the keypad setpoint. The setpoint source
                 * at 0x703 is written before the check below reads it again, and the same
                 * comparison drives getSize(), so the two stay in step.
                 */
                private void writePidParams(DataOutputStream dos) throws IOException {
                        AdcGsPidData data = AdcGs3DriveModule.this.getPidData();
                        if(data != null) {
                                dos.writeShort(0x701);
                                dos.writeShort(data.getPidInputTerm());
                                dos.writeShort(0x702);
                                dos.writeShort((int)(data.getPvPctValue() * 10));
                                dos.writeShort(0x703);
                                dos.writeShort(data.getPidSetpointSrc());
                                dos.writeShort(0x704);
                                dos.writeShort((int)(data.getPidFeedbackGain() * 10));
                                dos.writeShort(0x705);
                                dos.writeShort(data.getPidSetpointOffsetPolarity());
                                dos.writeShort(0x706);
                                dos.writeShort((int)(data.getPidSetpointOffset() * 10));
                                dos.writeShort(0x707);
                                dos.writeShort((int)(data.getPidSetpointGain() * 10));

                                //only if keypad setpoint source, then:
                                if(data.getPidSetpointSrc() == AdcGsPidData.setpointSrcValue0) {
                                        // This 0x70B pair is the one item whose presence changes
                                        // the total length. It accounts for the 4-byte difference
                                        // between 594 and 598.
                                        dos.writeShort(0x70B);
                                        dos.writeShort((int) (data.getPidKeypadSetpt() * 10));
                                }

                                // Seven multiple-setpoint values at 0x70C to 0x712, each scaled by
                                // ten. Ids 0x713 and 0x714 are not written.
                                dos.writeShort(0x70C);
                                dos.writeShort((int)(data.getPidMultipleSetpt1() * 10));
                                dos.writeShort(0x70D);
                                dos.writeShort((int)(data.getPidMultipleSetpt2() * 10));
                                dos.writeShort(0x70E);
                                dos.writeShort((int)(data.getPidMultipleSetpt3() * 10));
                                dos.writeShort(0x70F);
                                dos.writeShort((int)(data.getPidMultipleSetpt4() * 10));
                                dos.writeShort(0x710);
                                dos.writeShort((int)(data.getPidMultipleSetpt5() * 10));
                                dos.writeShort(0x711);
                                dos.writeShort((int)(data.getPidMultipleSetpt6() * 10));
                                dos.writeShort(0x712);
                                dos.writeShort((int)(data.getPidMultipleSetpt7() * 10));

                                dos.writeShort(0x715);
                                dos.writeShort((int)(data.getPidProportional() * 10));
                                dos.writeShort(0x716);
                                // Integral and derivative use a factor of one hundred rather than
                                // ten, so an integral of 1.25 becomes 125. The proportional gain
                                // above uses ten.
                                dos.writeShort((int)(data.getPidIntegral() * 100));
                                dos.writeShort(0x717);
                                dos.writeShort((int)(data.getPidDerivative() * 100));
                                dos.writeShort(0x718);
                                dos.writeShort(data.getIntUpperLimit());
                                dos.writeShort(0x719);
                                dos.writeShort((int)(data.getDervFilterSec() * 10));
                                dos.writeShort(0x71A);
                                dos.writeShort(data.getPidFreqLimit());

                                // The feedback-loss group comes last in the PID section. The
                                // signal detect time and the loss preset are scaled by ten, and
                                // the loss action is written unscaled.
                                dos.writeShort(0x71B);
                                dos.writeShort((int)(data.getFbackSigDetect() * 10));
                                dos.writeShort(0x71C);
                                dos.writeShort(data.getPidFbackLoss());
                                dos.writeShort(0x71D);
                                dos.writeShort((int)(data.getPidFbackLossPreset() * 10));
                        }
                }

                /**
                 * Three pairs. The frequency scale factor is scaled by one hundred, so 1.5 becomes
                 * 150. The display function and backlight timer are unscaled.
                 */
                private void writeDisplayParams(DataOutputStream dos) throws IOException {
                        AdcGsDisplayData data = AdcGs3DriveModule.this.getDisplayData();
                        if(data != null) {
                                dos.writeShort(0x801);
                                dos.writeShort(data.getUserDefinedDisplayFunction());
                                dos.writeShort(0x802);
                                dos.writeShort((int)(data.getFrequencyScaleFactor() * 100));
                                dos.writeShort(0x803);
                                dos.writeShort(data.getBacklightTimer());
                        }
                }

                /**
                 * The last section written, six pairs at 0xA01 to 0xA06. Proportional gain and the
                 * control limit are scaled by ten, integral gain by one hundred, and pulses per
                 * revolution, encoder type and loss detect are unscaled.
                 */
                private void writeEncoderParams(DataOutputStream dos) throws IOException {
                        AdcGsEncoderData data = AdcGs3DriveModule.this.getEncoderData();
                        if(data != null) {
                                dos.writeShort(0xA01);
                                dos.writeShort(data.getEncoderPpr());
                                dos.writeShort(0xA02);
                                dos.writeShort(data.getEncoderType());
                                dos.writeShort(0xA03);
                                dos.writeShort((int)(data.getProportionGain() * 10));
                                dos.writeShort(0xA04);
                                dos.writeShort((int)(data.getIntegralGain() * 100));
                                dos.writeShort(0xA05);
                                dos.writeShort((int)(data.getEncCntrllimit() * 10));
                                dos.writeShort(0xA06);
                                dos.writeShort(data.getEncLossDetect());
                        }

                }
        }
}
