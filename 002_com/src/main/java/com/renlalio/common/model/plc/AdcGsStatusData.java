package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Holds fourteen integer readings, each paired with an R tag name and a W tag name. Values and tag
 * names are set separately, and nothing here links a value to its tags or checks one against the
 * other.
 */
public class AdcGsStatusData implements Copyable {

    /**
     * Indexes 0 to 13 follow the same order as the value fields below and the output of toString.
     * Keep all three in step when adding or moving an entry. These are not final, so each holds
     * whatever was last assigned to it anywhere in the program.
     */
    public static int errorCodeIndex = 0;
    public static int statusOfAcDriveIndex = 1;
    public static int freqCmdFIndex = 2;
    public static int outputFreqHIndex = 3;
    public static int outputCurrentAIndex = 4;
    public static int dcBusVoltageUIndex = 5;
    public static int outputVoltageEIndex = 6;
    public static int motorRpmIndex = 7;
    /**
     * The lo word sits at the lower index, 8, and the hi word at 9. Both halves are stored and
     * printed separately. Joining them as (hi << 16) | (lo & 0xFFFF) gives 100000 for hi 1 and lo
     * 34464.
     */
    public static int scaleFreqLoWordIndex = 8;
    public static int scaleFreqHiWordIndex = 9;
    public static int powerFactorAngleIndex = 10;
    public static int pctLoadIndex = 11;
    public static int pidSetPtIndex = 12;
    public static int softwareVerIndex = 13;
    /**
     * Slots 14 to 23 have no field, getter or toString entry in this class. Counting them, the
     * indexes span 24 positions, 0 to 23.
     */
    public static int statusSlot14 = 14;
    public static int statusSlot15 = 15;
    public static int statusSlot16 = 16;
    public static int statusSlot17 = 17;
    public static int statusSlot18 = 18;
    public static int statusSlot19 = 19;
    public static int statusSlot20 = 20;
    public static int statusSlot21 = 21;
    public static int statusSlot22 = 22;
    public static int statusSlot23 = 23;

    // Fault Code

    private int errorCode;

    // Status of AC Drive

    private int statusOfAcDrive;

    // Frequency Command, F

    private int freqCmdF;

    // Output Frequency, H

    private int outputFreqH;

    // Output Current, A

    private int outputCurrentA;

    // DC Bus Voltage, U

    private int dcBusVoltageU;

    // Output Voltage, E

    private int outputVoltageE;

    // Motor RPM

    private int motorRpm;

    // Scale Frequency (lo word)

    private int scaleFreqLoWord;

    // Scale Frequency (hi word)

    private int scaleFreqHiWord;

    // Power Factor Angle

    private int powerFactorAngle;

    // Percent Load

    private int pctLoad;

    // PID Setpoint

    private int pidSetPt;

    // Software Version

    private int softwareVer;

    /**
     * Every value starts at 0 and every tag name at null.
     */
    public AdcGsStatusData() {
        super();
    }

    public AdcGsStatusData(int preset) {
    }

    /**
     * @return the errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the statusOfAcDrive
     */
    public int getStatusOfAcDrive() {
        return statusOfAcDrive;
    }

    /**
     * @return the freqCmdF
     */
    public int getFreqCmdF() {
        return freqCmdF;
    }

    /**
     * @return the outputFreqH
     */
    public int getOutputFreqH() {
        return outputFreqH;
    }

    /**
     * @return the outputCurrentA
     */
    public int getOutputCurrentA() {
        return outputCurrentA;
    }

    /**
     * @return the dcBusVoltageU
     */
    public int getDcBusVoltageU() {
        return dcBusVoltageU;
    }

    /**
     * @return the outputVoltageE
     */
    public int getOutputVoltageE() {
        return outputVoltageE;
    }

    /**
     * @return the motorRpm
     */
    public int getMotorRpm() {
        return motorRpm;
    }

    /**
     * @return the scaleFreqLoWord
     */
    public int getScaleFreqLoWord() {
        return scaleFreqLoWord;
    }

    /**
     * @return the scaleFreqHiWord
     */
    public int getScaleFreqHiWord() {
        return scaleFreqHiWord;
    }

    /**
     * @return the powerFactorAngle
     */
    public int getPowerFactorAngle() {
        return powerFactorAngle;
    }

    /**
     * @return the pctLoad
     */
    public int getPctLoad() {
        return pctLoad;
    }

    /**
     * @return the pidSetPt
     */
    public int getPidSetPt() {
        return pidSetPt;
    }

    /**
     * @return the softwareVer
     */
    public int getSoftwareVer() {
        return softwareVer;
    }

    /**
     * @return the errorCodeRTag
     */
    @XmlElement
    public String getErrorCodeRTag() {
        // The R tag getters carry @XmlElement, so JAXB maps each one as an element. An unset tag
        // is null, and JAXB leaves a null element out of the output.
        return errorCodeRTag;
    }

    /**
     * @return the statusOfAcDriveRTag
     */
    @XmlElement
    public String getStatusOfAcDriveRTag() {
        return statusOfAcDriveRTag;
    }

    /**
     * @return the freqCmdFRTag
     */
    @XmlElement
    public String getFreqCmdFRTag() {
        return freqCmdFRTag;
    }

    /**
     * @return the outputFreqHRTag
     */
    @XmlElement
    public String getOutputFreqHRTag() {
        return outputFreqHRTag;
    }

    /**
     * @return the outputCurrentARTag
     */
    @XmlElement
    public String getOutputCurrentARTag() {
        return outputCurrentARTag;
    }

    /**
     * @return the dcBusVoltageURTag
     */
    @XmlElement
    public String getDcBusVoltageURTag() {
        return dcBusVoltageURTag;
    }

    /**
     * @return the outputVoltageERTag
     */
    @XmlElement
    public String getOutputVoltageERTag() {
        return outputVoltageERTag;
    }

    /**
     * @return the motorRpmRTag
     */
    @XmlElement
    public String getMotorRpmRTag() {
        return motorRpmRTag;
    }

    /**
     * @return the scaleFreqLoWordRTag
     */
    @XmlElement
    public String getScaleFreqLoWordRTag() {
        return scaleFreqLoWordRTag;
    }

    /**
     * @return the scaleFreqHiWordRTag
     */
    @XmlElement
    public String getScaleFreqHiWordRTag() {
        return scaleFreqHiWordRTag;
    }

    /**
     * @return the powerFactorAngleRTag
     */
    @XmlElement
    public String getPowerFactorAngleRTag() {
        return powerFactorAngleRTag;
    }

    /**
     * @return the pctLoadRTag
     */
    @XmlElement
    public String getPctLoadRTag() {
        return pctLoadRTag;
    }

    /**
     * @return the pidSetPtRTag
     */
    @XmlElement
    public String getPidSetPtRTag() {
        return pidSetPtRTag;
    }

    /**
     * @return the softwareVerRTag
     */
    @XmlElement
    public String getSoftwareVerRTag() {
        return softwareVerRTag;
    }

    /**
     * @return the errorCodeW
     */
    public String getErrorCodeWTag() {
        return errorCodeWTag;
    }

    /**
     * @return the statusOfAcDriveW
     */
    public String getStatusOfAcDriveWTag() {
        return statusOfAcDriveWTag;
    }

    /**
     * @return the freqCmdFW
     */
    public String getFreqCmdFWTag() {
        return freqCmdFWTag;
    }

    /**
     * @return the outputFreqHW
     */
    public String getOutputFreqHWTag() {
        return outputFreqHWTag;
    }

    /**
     * @return the outputCurrentAW
     */
    public String getOutputCurrentAWTag() {
        return outputCurrentAWTag;
    }

    /**
     * @return the dcBusVoltageUW
     */
    public String getDcBusVoltageUWTag() {
        return dcBusVoltageUWTag;
    }

    /**
     * @return the outputVoltageEW
     */
    public String getOutputVoltageEWTag() {
        return outputVoltageEWTag;
    }

    /**
     * @return the motorRpmW
     */
    public String getMotorRpmWTag() {
        return motorRpmWTag;
    }

    /**
     * @return the scaleFreqLoWordW
     */
    public String getScaleFreqLoWordWTag() {
        return scaleFreqLoWordWTag;
    }

    /**
     * @return the scaleFreqHiWordW
     */
    public String getScaleFreqHiWordWTag() {
        return scaleFreqHiWordWTag;
    }

    /**
     * @return the powerFactorAngleW
     */
    public String getPowerFactorAngleWTag() {
        return powerFactorAngleWTag;
    }

    /**
     * @return the pctLoadW
     */
    public String getPctLoadWTag() {
        return pctLoadWTag;
    }

    /**
     * @return the pidSetPtW
     */
    public String getPidSetPtWTag() {
        return pidSetPtWTag;
    }

    /**
     * @return the softwareVerW
     */
    @XmlElement
    public String getSoftwareVerWTag() {
        return softwareVerWTag;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(int errorCode) {
        // Setters store the value as given, with no range check. A negative or out-of-range
        // reading is kept unchanged.
        this.errorCode = errorCode;
    }

    /**
     * @param statusOfAcDrive the statusOfAcDrive to set
     */
    public void setStatusOfAcDrive(int statusOfAcDrive) {
        this.statusOfAcDrive = statusOfAcDrive;
    }

    /**
     * @param freqCmdF the freqCmdF to set
     */
    public void setFreqCmdF(int freqCmdF) {
        this.freqCmdF = freqCmdF;
    }

    /**
     * @param outputFreqH the outputFreqH to set
     */
    public void setOutputFreqH(int outputFreqH) {
        this.outputFreqH = outputFreqH;
    }

    /**
     * @param outputCurrentA the outputCurrentA to set
     */
    public void setOutputCurrentA(int outputCurrentA) {
        this.outputCurrentA = outputCurrentA;
    }

    /**
     * @param dcBusVoltageU the dcBusVoltageU to set
     */
    public void setDcBusVoltageU(int dcBusVoltageU) {
        this.dcBusVoltageU = dcBusVoltageU;
    }

    /**
     * @param outputVoltageE the outputVoltageE to set
     */
    public void setOutputVoltageE(int outputVoltageE) {
        this.outputVoltageE = outputVoltageE;
    }

    /**
     * @param motorRpm the motorRpm to set
     */
    public void setMotorRpm(int motorRpm) {
        this.motorRpm = motorRpm;
    }

    /**
     * @param scaleFreqLoWord the scaleFreqLoWord to set
     */
    public void setScaleFreqLoWord(int scaleFreqLoWord) {
        this.scaleFreqLoWord = scaleFreqLoWord;
    }

    /**
     * @param scaleFreqHiWord the scaleFreqHiWord to set
     */
    public void setScaleFreqHiWord(int scaleFreqHiWord) {
        this.scaleFreqHiWord = scaleFreqHiWord;
    }

    /**
     * @param powerFactorAngle the powerFactorAngle to set
     */
    public void setPowerFactorAngle(int powerFactorAngle) {
        this.powerFactorAngle = powerFactorAngle;
    }

    /**
     * @param pctLoad the pctLoad to set
     */
    public void setPctLoad(int pctLoad) {
        this.pctLoad = pctLoad;
    }

    /**
     * @param pidSetPt the pidSetPt to set
     */
    public void setPidSetPt(int pidSetPt) {
        this.pidSetPt = pidSetPt;
    }

    /**
     * @param softwareVer the softwareVer to set
     */
    public void setSoftwareVer(int softwareVer) {
        this.softwareVer = softwareVer;
    }

    // R tag fields and accessors

    private String errorCodeRTag = null;
    /**
     * These are declared after the getters that read them, which Java allows. Each stays null
     * until its setter is called.
     */
    private String statusOfAcDriveRTag = null;
    private String freqCmdFRTag = null;
    private String outputFreqHRTag = null;
    private String outputCurrentARTag = null;
    private String dcBusVoltageURTag = null;
    private String outputVoltageERTag = null;
    private String motorRpmRTag = null;
    private String scaleFreqLoWordRTag = null;
    private String scaleFreqHiWordRTag = null;
    private String powerFactorAngleRTag = null;
    private String pctLoadRTag = null;
    private String pidSetPtRTag = null;
    private String softwareVerRTag = null;

    /**
     * @param errorCodeRTag the errorCodeRTag to set
     */
    public void setErrorCodeRTag(String errorCodeRTag) {
        // The tag setters accept null, which puts the tag back in its unset state.
        this.errorCodeRTag = errorCodeRTag;
    }

    /**
     * @param statusOfAcDriveRTag the statusOfAcDriveRTag to set
     */
    public void setStatusOfAcDriveRTag(String statusOfAcDriveRTag) {
        this.statusOfAcDriveRTag = statusOfAcDriveRTag;
    }

    /**
     * @param freqCmdFRTag the freqCmdFRTag to set
     */
    public void setFreqCmdFRTag(String freqCmdFRTag) {
        this.freqCmdFRTag = freqCmdFRTag;
    }

    /**
     * @param outputFreqHRTag the outputFreqHRTag to set
     */
    public void setOutputFreqHRTag(String outputFreqHRTag) {
        this.outputFreqHRTag = outputFreqHRTag;
    }

    /**
     * @param outputCurrentARTag the outputCurrentARTag to set
     */
    public void setOutputCurrentARTag(String outputCurrentARTag) {
        this.outputCurrentARTag = outputCurrentARTag;
    }

    /**
     * @param dcBusVoltageURTag the dcBusVoltageURTag to set
     */
    public void setDcBusVoltageURTag(String dcBusVoltageURTag) {
        this.dcBusVoltageURTag = dcBusVoltageURTag;
    }

    /**
     * @param outputVoltageERTag the outputVoltageERTag to set
     */
    public void setOutputVoltageERTag(String outputVoltageERTag) {
        this.outputVoltageERTag = outputVoltageERTag;
    }

    /**
     * @param motorRpmRTag the motorRpmRTag to set
     */
    public void setMotorRpmRTag(String motorRpmRTag) {
        this.motorRpmRTag = motorRpmRTag;
    }

    /**
     * @param scaleFreqLoWordRTag the scaleFreqLoWordRTag to set
     */
    public void setScaleFreqLoWordRTag(String scaleFreqLoWordRTag) {
        this.scaleFreqLoWordRTag = scaleFreqLoWordRTag;
    }

    /**
     * @param scaleFreqHiWordRTag the scaleFreqHiWordRTag to set
     */
    public void setScaleFreqHiWordRTag(String scaleFreqHiWordRTag) {
        this.scaleFreqHiWordRTag = scaleFreqHiWordRTag;
    }

    /**
     * @param powerFactorAngleRTag the powerFactorAngleRTag to set
     */
    public void setPowerFactorAngleRTag(String powerFactorAngleRTag) {
        this.powerFactorAngleRTag = powerFactorAngleRTag;
    }

    /**
     * @param pctLoadRTag the pctLoadRTag to set
     */
    public void setPctLoadRTag(String pctLoadRTag) {
        this.pctLoadRTag = pctLoadRTag;
    }

    /**
     * @param pidSetPtRTag the pidSetPtRTag to set
     */
    public void setPidSetPtRTag(String pidSetPtRTag) {
        this.pidSetPtRTag = pidSetPtRTag;
    }

    /**
     * @param softwareVerRTag the softwareVerRTag to set
     */
    public void setSoftwareVerRTag(String softwareVerRTag) {
        this.softwareVerRTag = softwareVerRTag;
    }

    // W tag fields and accessors

    private String errorCodeWTag = null;
    private String statusOfAcDriveWTag = null;
    private String freqCmdFWTag = null;
    private String outputFreqHWTag = null;
    private String outputCurrentAWTag = null;
    private String dcBusVoltageUWTag = null;
    private String outputVoltageEWTag = null;
    private String motorRpmWTag = null;
    private String scaleFreqLoWordWTag = null;
    private String scaleFreqHiWordWTag = null;
    private String powerFactorAngleWTag = null;
    private String pctLoadWTag = null;
    private String pidSetPtWTag = null;
    private String softwareVerWTag = null;

    /**
     * @param errorCodeWTag the errorCodeWTag to set
     */
    public void setErrorCodeWTag(String errorCodeWTag) {
        this.errorCodeWTag = errorCodeWTag;
    }

    /**
     * @param statusOfAcDriveWTag the statusOfAcDriveWTag to set
     */
    public void setStatusOfAcDriveWTag(String statusOfAcDriveWTag) {
        this.statusOfAcDriveWTag = statusOfAcDriveWTag;
    }

    /**
     * @param freqCmdFWTag the freqCmdFWTag to set
     */
    public void setFreqCmdFWTag(String freqCmdFWTag) {
        this.freqCmdFWTag = freqCmdFWTag;
    }

    /**
     * @param outputFreqHWTag the outputFreqHWTag to set
     */
    public void setOutputFreqHWTag(String outputFreqHWTag) {
        this.outputFreqHWTag = outputFreqHWTag;
    }

    /**
     * @param outputCurrentAWTag the outputCurrentAWTag to set
     */
    public void setOutputCurrentAWTag(String outputCurrentAWTag) {
        this.outputCurrentAWTag = outputCurrentAWTag;
    }

    /**
     * @param dcBusVoltageUWTag the dcBusVoltageUWTag to set
     */
    public void setDcBusVoltageUWTag(String dcBusVoltageUWTag) {
        this.dcBusVoltageUWTag = dcBusVoltageUWTag;
    }

    /**
     * @param outputVoltageEWTag the outputVoltageEWTag to set
     */
    public void setOutputVoltageEWTag(String outputVoltageEWTag) {
        this.outputVoltageEWTag = outputVoltageEWTag;
    }

    /**
     * @param motorRpmWTag the motorRpmWTag to set
     */
    public void setMotorRpmWTag(String motorRpmWTag) {
        this.motorRpmWTag = motorRpmWTag;
    }

    /**
     * @param scaleFreqLoWordWTag the scaleFreqLoWordWTag to set
     */
    public void setScaleFreqLoWordWTag(String scaleFreqLoWordWTag) {
        this.scaleFreqLoWordWTag = scaleFreqLoWordWTag;
    }

    /**
     * @param scaleFreqHiWordWTag the scaleFreqHiWordWTag to set
     */
    public void setScaleFreqHiWordWTag(String scaleFreqHiWordWTag) {
        this.scaleFreqHiWordWTag = scaleFreqHiWordWTag;
    }

    /**
     * @param powerFactorAngleWTag the powerFactorAngleWTag to set
     */
    public void setPowerFactorAngleWTag(String powerFactorAngleWTag) {
        this.powerFactorAngleWTag = powerFactorAngleWTag;
    }

    /**
     * @param pctLoadWTag the pctLoadWTag to set
     */
    public void setPctLoadWTag(String pctLoadWTag) {
        this.pctLoadWTag = pctLoadWTag;
    }

    /**
     * @param pidSetPtWTag the pidSetPtWTag to set
     */
    public void setPidSetPtWTag(String pidSetPtWTag) {
        this.pidSetPtWTag = pidSetPtWTag;
    }

    /**
     * @param softwareVerWTag the softwareVerWTag to set
     */
    public void setSoftwareVerWTag(String softwareVerWTag) {
        this.softwareVerWTag = softwareVerWTag;
    }

    @Override
    public String toString() {

        // Only the fourteen numeric values are printed, in index order 0 to 13. Tag names are left
        // out, so two objects with different tags but equal values print the same.
        StringBuffer buf = new StringBuffer();

        // The first entry has no leading comma. Every later entry starts with ", ".
        buf.append("errorCode=");
        buf.append(getErrorCode());

        buf.append(", statusOfAcDrive=");
        buf.append(getStatusOfAcDrive());

        buf.append(", freqCmdF=");
        buf.append(getFreqCmdF());

        buf.append(", outputFreqH=");
        buf.append(getOutputFreqH());

        buf.append(", outputCurrentA=");
        buf.append(getOutputCurrentA());

        buf.append(", dcBusVoltageU=");
        buf.append(getDcBusVoltageU());

        buf.append(", outputVoltageE=");
        buf.append(getOutputVoltageE());

        buf.append(", motorRpm=");
        buf.append(getMotorRpm());

        buf.append(", scaleFreqLoWord=");
        buf.append(getScaleFreqLoWord());

        buf.append(", scaleFreqHiWord=");
        buf.append(getScaleFreqHiWord());

        buf.append(", powerFactorAngle=");
        buf.append(getPowerFactorAngle());

        buf.append(", pctLoad=");
        buf.append(getPctLoad());

        buf.append(", pidSetPt=");
        buf.append(getPidSetPt());

        buf.append(", softwareVer=");
        buf.append(getSoftwareVer());

        return buf.toString();
    }
}
