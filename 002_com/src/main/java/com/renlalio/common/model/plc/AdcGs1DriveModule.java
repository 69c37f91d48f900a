/*
 * Models a GS1 drive as a set of parameter sections (motor, ramps, volts/hertz, digital, analog,
 * presets, protection, PID, display, comm) and turns them into a configuration byte image. init()
 * selects drive type 1 and creates every section for it. When a model definition exists, it also
 * copies the nameplate voltage and rated amps into the motor section. getConfigData() returns an
 * inner DriveConfigData whose getBytes() reads the module's current sections and writes a header
 * followed by parameter-number/value pairs of 16-bit big-endian shorts. It then patches the
 * leading short with the payload length.
 */
package com.renlalio.common.model.plc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;

import com.renlalio.data.ByteUtils;
import unnamed.LegacyErrorLogger;

public class AdcGs1DriveModule extends AdcGsDriveModule {
    
    private AdcGsMotorData motorData;
    private AdcGsRampsData  rampsData;
    private AdcGsVoltHzData voltHzData;
    private AdcGsDigitalData digitalData;
    private AdcGsAnalogData analogData;
    private AdcGsPresetsData presetsData;
    private AdcGsProtectionData protectionData;
    private AdcGsPidData pidData;
    private AdcGsDisplayData displayData;
    private AdcGsCommData commData;
    /**
     * Defaults to 5000 and true. DriveConfigData writes neither this field nor stopIfInactive, so
     * they only travel through their getters and setters.
     */
    private int watchDogTimer = 5000;
    private boolean stopIfInactive = true;
    
    public AdcGs1DriveModule() {
        // Only the MALLOC instruction is set up here; the parameter sections stay null until
        // init() runs, and DriveConfigData skips null sections.
        initMallocInst();
    }
    
    @Override
    public ConfigData getConfigData( ) {
        // Builds a fresh inner object on each call that holds no copy of the sections. It reads
        // them through the enclosing module when getBytes() runs, so later edits to this module
        // show up in the bytes.
        return new AdcGs1DriveModule . DriveConfigData( );
    }

    @XmlElement
    public AdcGsMotorData getMotorData() {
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

    public int getWatchDogTimer() {
        return watchDogTimer;
    }

    public boolean getStopIfInactive() {
        return stopIfInactive;
    }
    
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

    public void setWatchDogTimer(int watchDogTimer) {
        this.watchDogTimer = watchDogTimer;
    }

    public void setStopIfInactive(boolean stopIfInactive) {
        this.stopIfInactive = stopIfInactive;
    }
    
    @Override
    public void init() {
        // The drive type is set on the module first and then handed to each section constructor,
        // so every section is built for the same type; calling init() replaces any sections set
        // earlier.
        int driveType = 1;
        setDriveType(driveType);
        motorData = new AdcGsMotorData(driveType);
        rampsData = new AdcGsRampsData(driveType);
        voltHzData = new AdcGsVoltHzData(driveType);
        digitalData = new AdcGsDigitalData(driveType);
        analogData = new AdcGsAnalogData(driveType);
        presetsData = new AdcGsPresetsData(driveType);
        protectionData = new AdcGsProtectionData(driveType);
        pidData = new AdcGsPidData(driveType);
        displayData = new AdcGsDisplayData(driveType);
        commData = new AdcGsCommData(driveType);
        
        // When a model definition exists, base the module type and motor settings
        // on it
        if (getModelDef() != null) {
            // The model type is derived from the module id by subtracting a fixed offset. The
            // nameplate voltage and rated amps then overwrite whatever values the motor section
            // was created with.
            setModelType(getModuleId() - 4352);
            motorData.setVoltage(getNameplateVoltage());
            motorData.setRatedAmps(getRatedAmps());
        }
    }
    
    @Override
    protected String getImageKey() {
        return "GS1_Drive";
    }
    
    @Override
    public String getDriveTypePN() {
        return "GS1";
    }
    
    @Override
    public String toString() {
    	// Lists every section except pidData after the base class text; a null section prints as
    	// "null" because StringBuffer appends String.valueOf of the object.
    	StringBuffer sb = new StringBuffer();
    	sb.append(super.toString());
    	    	sb.append(", motorData=");
    	sb.append(this . getMotorData( ) );
    	sb.append(", rampsData=");
    	sb.append(this . getRampsData( ) );
    	sb.append(", voltHzData=");
    	sb.append(this . getVoltHzData( ) );
    	sb.append(", digitalData=");
    	sb.append(this . getDigitalData( ) );
    	sb.append(", analogData=");
    	sb.append(this . getAnalogData( ) );
    	sb.append(", presetsData=");
    	sb.append(this . getPresetsData( ) );
    	sb.append(", protectionData=");
    	sb.append(this . getProtectionData( ) );
    	sb.append(", displayData=");
    	sb.append(this . getDisplayData( ) );
    	sb.append(", commData=");
    	sb.append(this . getCommData( ) );
    	return sb.toString();
    }

    
    /**
     * The byte image is a 5-short header followed by one pair of shorts per parameter: the
     * parameter number, then its value.
     */
    private class DriveConfigData extends ConfigData {

        @Override
        public int getSize( ) {
            // Matches the image when all eight written sections are present. 5 header shorts plus
            // 5 motor, 18 ramps, 8 volts/hertz, 7 digital, 6 analog, 4 presets, 18 protection and
            // 2 display pairs give 141 shorts, or 282 bytes. If a section is null, getBytes()
            // returns fewer bytes than this.
            return 282;
        }

        @Override
        public byte[ ] getBytes( ) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream( );
            // DataOutputStream writes big-endian and passes each write straight into the in-memory
            // stream, so bytes written before a failure stay in baos.
            DataOutputStream dos = new DataOutputStream( baos );
            try {
                // The order of these calls fixes the order of the parameter groups in the image,
                // and the header must come first because its first short is patched afterwards.
                writeHeader( dos );
                writeMotorData( dos );
                writeRampsData( dos );
                writeVoltHzData( dos );
                writeDigitalData( dos );
                writeAnalogData( dos );
                writePresetsData( dos );
                writeProtectionData( dos );
                writeDisplayData( dos );
                dos . close( );
            } catch( Exception e ) {
                // A failure is only logged; the method still returns the bytes written up to that
                // point, with the length patched in.
                LegacyErrorLogger . logError( e );
            }
            // With all sections present b.length is 282, so the first short becomes 280, the byte
            // count after the length field itself.
            byte[ ] b = baos . toByteArray( );
            // Patch the leading placeholder with the payload length
            ByteUtils . writeShort( b . length - 2, b, 0 );
            return b;
        }

        private void writeHeader( DataOutputStream dos ) throws IOException {
            // Placeholder that getBytes() later overwrites with the payload length; the four
            // shorts after it are fixed and do not depend on module state.
            dos . writeShort( 0 );
            dos . writeShort( 771 );
            dos . writeShort( 99 );
            dos . writeShort( 772 );
            dos . writeShort( 99 );
        }

        private void writeMotorData( DataOutputStream dos ) throws IOException {
            AdcGsMotorData md = AdcGs1DriveModule . this . getMotorData( );
            // Each section writer emits nothing when its section is null, which shortens the image
            // instead of padding it.
            if( md != null ) {
                dos . writeShort( 1 );
                dos . writeShort( md . getVoltage( ) );
                dos . writeShort( 2 );
                // Fractional values are sent as tenths: the float is multiplied by 10 and the cast
                // truncates toward zero, so 2.5 becomes 25.
                dos . writeShort( ( int ) ( md . getRatedAmps( ) * 10f ) );
                dos . writeShort( 3 );
                dos . writeShort( md . getBaseFrequency( ) );
                dos . writeShort( 4 );
                dos . writeShort( md . getBaseRpm( ) );
                dos . writeShort( 5 );
                dos . writeShort( md . getMaxRpm( ) );
            }
        }

        private void writeRampsData( DataOutputStream dos ) throws IOException {
            AdcGsRampsData rd = AdcGs1DriveModule . this . getRampsData( );
            if( rd != null ) {
                // Parameter numbers are not contiguous here; the ramps group jumps from 269 to 274
                // and then 276. Each value is therefore preceded by its own number rather than
                // identified by position.
                dos . writeShort( 257 );
                dos . writeShort( rd . getStopMethods( ) );
                dos . writeShort( 258 );
                dos . writeShort( ( int ) ( rd . getAccelTime1( ) * 10f ) );
                dos . writeShort( 259 );
                dos . writeShort( ( int ) ( rd . getDecelTime1( ) * 10f ) );
                dos . writeShort( 260 );
                dos . writeShort( rd . getAccelSCurve( ) );
                dos . writeShort( 261 );
                dos . writeShort( rd . getDecelSCurve( ) );
                dos . writeShort( 262 );
                dos . writeShort( ( int ) ( rd . getAccelTime2( ) * 10f ) );
                dos . writeShort( 263 );
                dos . writeShort( ( int ) ( rd . getDecelTime2( ) * 10f ) );
                dos . writeShort( 264 );
                dos . writeShort( rd . getDecelTime2Sel( ) );
                dos . writeShort( 265 );
                dos . writeShort( ( int ) ( rd . getAccelTrans( ) * 10f ) );
                dos . writeShort( 266 );
                dos . writeShort( ( int ) ( rd . getDecelTrans( ) * 10f ) );
                dos . writeShort( 267 );
                dos . writeShort( ( int ) ( rd . getSkipFrequency1( ) * 10f ) );
                dos . writeShort( 268 );
                dos . writeShort( ( int ) ( rd . getSkipFrequency2( ) * 10f ) );
                dos . writeShort( 269 );
                dos . writeShort( ( int ) ( rd . getSkipFrequency3( ) * 10f ) );
                dos . writeShort( 274 );
                dos . writeShort( ( int ) ( rd . getSkipFreqBand( ) * 10f ) );
                dos . writeShort( 276 );
                dos . writeShort( rd . getDcInjVoltage( ) );
                dos . writeShort( 277 );
                dos . writeShort( ( int ) ( rd . getDcInjStartSec( ) * 10f ) );
                dos . writeShort( 278 );
                dos . writeShort( ( int ) ( rd . getDcInjStopSec( ) * 10f ) );
                dos . writeShort( 279 );
                dos . writeShort( ( int ) ( rd . getDcInjStartHz( ) * 10f ) );
            }
        }

        private void writeVoltHzData( DataOutputStream dos ) throws IOException {
            AdcGsVoltHzData vhd = AdcGs1DriveModule . this . getVoltHzData( );
            if( vhd != null ) {
                dos . writeShort( 513 );
                // Whole-number values are written as-is; writeShort keeps only the low 16 bits of
                // the int it is given.
                dos . writeShort( vhd . getVoltsHzSetting( ) );
                dos . writeShort( 514 );
                dos . writeShort( ( int ) ( vhd . getSlipComp( ) * 10f ) );
                dos . writeShort( 516 );
                dos . writeShort( vhd . getManualTorqBoost( ) );
                dos . writeShort( 517 );
                dos . writeShort( ( int ) ( vhd . getMidPointFreq( ) * 10f ) );
                dos . writeShort( 518 );
                dos . writeShort( ( int ) ( vhd . getMidPointVolts( ) * 10f ) );
                dos . writeShort( 519 );
                dos . writeShort( ( int ) ( vhd . getMidOutputFreq( ) * 10f ) );
                dos . writeShort( 520 );
                dos . writeShort( ( int ) ( vhd . getMidOutputVolts( ) * 10f ) );
                dos . writeShort( 521 );
                dos . writeShort( vhd . getPwmCarrierFreq( ) );
            }
        }

        private void writeDigitalData( DataOutputStream dos ) throws IOException {
            AdcGsDigitalData dd = AdcGs1DriveModule . this . getDigitalData( );
            if( dd != null ) {
                dos . writeShort( 769 );
                dos . writeShort( dd . getSrcOfOpCmd( ) );
                dos . writeShort( 770 );
                dos . writeShort( dd . getInputTerm( ) );
                dos . writeShort( 771 );
                dos . writeShort( dd . getInputTermDI3( ) );
                dos . writeShort( 772 );
                dos . writeShort( dd . getInputTermDI4( ) );
                dos . writeShort( 780 );
                dos . writeShort( dd . getOutputTermDO1( ) );
                dos . writeShort( 785 );
                dos . writeShort( ( int ) ( dd . getDesiredFreq1( ) * 10f ) );
                dos . writeShort( 786 );
                dos . writeShort( ( int ) ( dd . getDesiredAmps1( ) * 10f ) );
            }
        }

        private void writeAnalogData( DataOutputStream dos ) throws IOException {
            AdcGsAnalogData ad = AdcGs1DriveModule . this . getAnalogData( );
            if( ad != null ) {
                // The source and the plain offset setting are sent unscaled, while the offset and
                // gain percentages that follow are sent in tenths.
                dos . writeShort( 1025 );
                dos . writeShort( ad . getSrcOfFreqCmd( ) );
                dos . writeShort( 1026 );
                dos . writeShort( ad . getAnalogInputOffset( ) );
                dos . writeShort( 1027 );
                dos . writeShort( ( int ) ( ad . getAnalogInputOffsetPct( ) * 10f ) );
                dos . writeShort( 1028 );
                dos . writeShort( ( int ) ( ad . getAnalogInputGainPct( ) * 10f ) );
                dos . writeShort( 1029 );
                dos . writeShort( ad . getAnalogInputReverseMotionEnable( ) );
                dos . writeShort( 1030 );
                dos . writeShort( ad . getLossOfACI( ) );
            }
        }

        private void writePresetsData( DataOutputStream dos ) throws IOException {
            AdcGsPresetsData pd = AdcGs1DriveModule . this . getPresetsData( );
            if( pd != null ) {
                dos . writeShort( 1281 );
                // All four preset values are scaled by 10, so 60.0 is written as 600.
                dos . writeShort( ( int ) ( pd . getJogFreq( ) * 10f ) );
                dos . writeShort( 1282 );
                dos . writeShort( ( int ) ( pd . getMultiSpeed1( ) * 10f ) );
                dos . writeShort( 1283 );
                dos . writeShort( ( int ) ( pd . getMultiSpeed2( ) * 10f ) );
                dos . writeShort( 1284 );
                dos . writeShort( ( int ) ( pd . getMultiSpeed3( ) * 10f ) );
            }
        }

        private void writeProtectionData( DataOutputStream dos ) throws IOException {
            AdcGsProtectionData pd = AdcGs1DriveModule . this . getProtectionData( );
            if( pd != null ) {
                // The protection group runs contiguously from 1537 to 1553 and then jumps to 1567
                // for its last value, 18 pairs in all.
                dos . writeShort( 1537 );
                dos . writeShort( pd . getThermalOload( ) );
                dos . writeShort( 1538 );
                dos . writeShort( pd . getAutoRestartFlt( ) );
                dos . writeShort( 1539 );
                dos . writeShort( pd . getMomPowerLoss( ) );
                dos . writeShort( 1540 );
                dos . writeShort( pd . getReverseInhibit( ) );
                dos . writeShort( 1541 );
                dos . writeShort( pd . getAutoVoltageReg( ) );
                dos . writeShort( 1542 );
                dos . writeShort( pd . getOvVoltProtect( ) );
                dos . writeShort( 1543 );
                dos . writeShort( pd . getAutoAccelDecel( ) );
                dos . writeShort( 1544 );
                dos . writeShort( pd . getOvTorqDetMode( ) );
                dos . writeShort( 1545 );
                dos . writeShort( pd . getOvTorqDetLev( ) );
                dos . writeShort( 1546 );
                dos . writeShort( ( int ) ( pd . getOvTorqDetTime( ) * 10f ) );
                dos . writeShort( 1547 );
                dos . writeShort( pd . getOvAmpPrevAcc( ) );
                dos . writeShort( 1548 );
                dos . writeShort( pd . getOvAmpPrevOper( ) );
                dos . writeShort( 1549 );
                dos . writeShort( ( int ) ( pd . getMaxPwrLossSec( ) * 10f ) );
                dos . writeShort( 1550 );
                dos . writeShort( ( int ) ( pd . getBaseBlockSec( ) * 10f ) );
                dos . writeShort( 1551 );
                dos . writeShort( pd . getSpdSearchAmpPct( ) );
                dos . writeShort( 1552 );
                dos . writeShort( ( int ) ( pd . getUpLimOutFreq( ) * 10f ) );
                dos . writeShort( 1553 );
                dos . writeShort( ( int ) ( pd . getLowLimOutFreq( ) * 10f ) );
                dos . writeShort( 1567 );
                dos . writeShort( pd . getStartUpLineLockout( ) );
            }
        }

        private void writeDisplayData( DataOutputStream dos ) throws IOException {
            AdcGsDisplayData dd = AdcGs1DriveModule . this . getDisplayData( );
            if( dd != null ) {
                // The display group is the last one written; nothing is emitted for pidData or
                // commData, so the image ends after these two pairs.
                dos . writeShort( 2049 );
                dos . writeShort( dd . getUserDefinedDisplayFunction( ) );
                dos . writeShort( 2050 );
                dos . writeShort( ( int ) ( dd . getFrequencyScaleFactor( ) * 10f ) );
            }
        }
    }
    
}
