/*
 * Holds fourteen numeric analog settings, each with a read tag string and a write tag string, and
 * exposes them through JAXB-annotated getters and plain setters. Every setting starts at a value
 * taken from the option constants, and every tag starts null. Values enter through setters or JAXB
 * unmarshalling and leave through getters, JAXB marshalling or toString. No field depends on
 * another and no setter checks its input, so calls may come in any order.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGsAnalogData implements Copyable {

    // values for srcOfFreqCmd
    public static int SRC_FREQ_OPTION_0 = 0;
    /**
     * Each option constant equals its own numeric suffix, so a caller may pass either the constant
     * or the raw int. Seven values, 0 through 6, are defined, and both srcOfFreqCmd and
     * srcOfFreqCmd2 draw from them.
     */
    public static int SRC_FREQ_OPTION_1 = 1;
    public static int SRC_FREQ_OPTION_2 = 2;
    public static int SRC_FREQ_OPTION_3 = 3;
    public static int SRC_FREQ_OPTION_4 = 4;
    public static int SRC_FREQ_OPTION_5 = 5;
    public static int SRC_FREQ_OPTION_6 = 6;

    // values for analogInputOffset
    public static int INPUT_OFFSET_OPTION_0 = 0;
    /**
     * Two values, 0 and 1, serve both analogInputOffset and analogInputOffset2.
     */
    public static int INPUT_OFFSET_OPTION_1 = 1;

    // values for analogInputReverseMotionEnable
    public static int REVERSE_MOTION_OPTION_0 = 0;
    public static int REVERSE_MOTION_OPTION_1 = 1;

    // values for lossOfACI
    public static int LOSS_OF_ACI_OPTION_0 = 0;
    /**
     * Three values, 0 through 2, are defined for lossOfACI.
     */
    public static int LOSS_OF_ACI_OPTION_1 = 1;
    public static int LOSS_OF_ACI_OPTION_2 = 2;

    // values for analogOutputSignal
    public static int OUTPUT_SIGNAL_OPTION_0 = 0;
    /**
     * Three values, 0 through 2, are defined for analogOutputSignal.
     */
    public static int OUTPUT_SIGNAL_OPTION_1 = 1;
    public static int OUTPUT_SIGNAL_OPTION_2 = 2;

    /**
     * These defaults are computed once, when the class initializes, from the option constants
     * above. SRC_FREQ_DEFAULT comes out as 5 and the other four as 0.
     */
    public static int SRC_FREQ_DEFAULT = SRC_FREQ_OPTION_5;
    public static int INPUT_OFFSET_DEFAULT = INPUT_OFFSET_OPTION_0;
    public static int REVERSE_MOTION_DEFAULT = REVERSE_MOTION_OPTION_0;
    public static int LOSS_OF_ACI_DEFAULT = LOSS_OF_ACI_OPTION_0;
    public static int OUTPUT_SIGNAL_DEFAULT = OUTPUT_SIGNAL_OPTION_0;

    // values for timeModeSelect
    public static int TIME_MODE_OPTION_0 = 0;
    /**
     * Five values, 0 through 4. timeModeSelect has no DEFAULT constant, so its field below uses
     * TIME_MODE_OPTION_0 directly.
     */
    public static int TIME_MODE_OPTION_1 = 1;
    public static int TIME_MODE_OPTION_2 = 2;
    public static int TIME_MODE_OPTION_3 = 3;
    public static int TIME_MODE_OPTION_4 = 4;

    /**
     * Field initializers run on every construction and read the DEFAULT constants at that moment.
     * A fresh object therefore has source 5, offset option 0, offset 0 and gain 100.
     */
    private int srcOfFreqCmd = SRC_FREQ_DEFAULT;
    private int analogInputOffset = INPUT_OFFSET_DEFAULT;
    private float analogInputOffsetPct = 0;
    private float analogInputGainPct = 100;
    
    private int analogInputReverseMotionEnable = REVERSE_MOTION_DEFAULT;
    private int lossOfACI = LOSS_OF_ACI_DEFAULT;
    private int analogOutputSignal = OUTPUT_SIGNAL_DEFAULT;
    /**
     * analogOutputGain is an int, unlike the float input gains, so it cannot hold a fractional
     * value. It starts at 100.
     */
    private int analogOutputGain = 100;
    /**
     * The second source starts at option 2 rather than at SRC_FREQ_DEFAULT, so on a fresh object
     * the two sources differ, 5 versus 2.
     */
    private int srcOfFreqCmd2 = SRC_FREQ_OPTION_2;
    /**
     * The second input block mirrors the first: offset option 0, offset 0 and gain 100.
     */
    private int analogInputOffset2 = INPUT_OFFSET_DEFAULT;
    private float analogInputOffsetPct2 = 0;
    private float analogInputGainPct2 = 100;
    /**
     * timeRefFreq starts at 0 and timeModeSelect starts at option 0.
     */
    private float timeRefFreq = 0;
    private int timeModeSelect  = TIME_MODE_OPTION_0;
    
    // read tags
    private String srcOfFreqCmdRTag = null;
    /**
     * Each of the fourteen settings has one read tag here and one write tag below. Null means no
     * tag has been assigned, and inside this class the tags are only stored, returned and
     * marshalled.
     */
    private String analogInputOffsetRTag = null;
    private String analogInputOffsetPctRTag = null;
    private String analogInputGainPctRTag = null;
    private String analogInputReverseMotionEnableRTag = null;
    private String lossOfACIRTag = null;
    private String analogOutputSignalRTag = null;
    private String analogOutputGainRTag = null;
    private String srcOfFreqCmd2RTag = null;
    private String analogInputOffset2RTag = null;
    private String analogInputOffsetPct2RTag = null;
    private String analogInputGainPct2RTag = null;
    private String timeRefFreqRTag = null;
    private String timeModeSelectRTag = null;
    
    // write tags
    private String srcOfFreqCmdWTag = null;
    /**
     * There are fourteen write tags, one per setting, in the same order as the read tags. They
     * stay null until a setter or unmarshalling fills them.
     */
    private String analogInputOffsetWTag = null;
    private String analogInputOffsetPctWTag = null;
    private String analogInputGainPctWTag = null;
    private String analogInputReverseMotionEnableWTag = null;
    private String lossOfACIWTag = null;
    private String analogOutputSignalWTag = null;
    private String analogOutputGainWTag = null;
    private String srcOfFreqCmd2WTag = null;
    private String analogInputOffset2WTag = null;
    private String analogInputOffsetPct2WTag = null;
    private String analogInputGainPct2WTag = null;
    private String timeRefFreqWTag = null;
    private String timeModeSelectWTag = null;
    
    /**
     * JAXB needs this no-argument constructor to create instances while unmarshalling. All state
     * comes from the field initializers.
     */
    public AdcGsAnalogData() {}

    public AdcGsAnalogData(int zoneId) {}

    @XmlElement
    public int getSrcOfFreqCmd() {
        return srcOfFreqCmd;
    }

    @XmlElement
    public int getAnalogInputOffset() {
        return analogInputOffset;
    }

    @XmlElement
    public float getAnalogInputOffsetPct() {
        return analogInputOffsetPct;
    }

    @XmlElement
    public float getAnalogInputGainPct() {
        return analogInputGainPct;
    }

    @XmlElement
    public int getSrcOfFreqCmd2() {
        return srcOfFreqCmd2;
    }

    @XmlElement
    public int getAnalogInputOffset2() {
        return analogInputOffset2;
    }

    @XmlElement
    public float getAnalogInputOffsetPct2() {
        return analogInputOffsetPct2;
    }

    @XmlElement
    public float getAnalogInputGainPct2() {
        return analogInputGainPct2;
    }

    @XmlElement
    public int getAnalogInputReverseMotionEnable() {
        return analogInputReverseMotionEnable;
    }

    @XmlElement
    public int getLossOfACI() {
        return lossOfACI;
    }

    @XmlElement
    public int getAnalogOutputSignal() {
        return analogOutputSignal;
    }

    @XmlElement
    public int getAnalogOutputGain() {
        return analogOutputGain;
    }

    /**
     * timeRefFreq and timeModeSelect are marshalled like the other settings, although toString
     * leaves them out.
     */
    @XmlElement
    public float getTimeRefFreq() {
        return timeRefFreq;
    }

    @XmlElement
    public int getTimeModeSelect() {
        return timeModeSelect;
    }

    /**
     * Tag getters return the stored string unchanged. A null tag is left out of the marshalled XML
     * because these elements are not marked nillable.
     */
    @XmlElement
    public String getSrcOfFreqCmdRTag() {
        return srcOfFreqCmdRTag;
    }

    @XmlElement
    public String getAnalogInputOffsetRTag() {
        return analogInputOffsetRTag;
    }

    @XmlElement
    public String getAnalogInputOffsetPctRTag() {
        return analogInputOffsetPctRTag;
    }

    @XmlElement
    public String getAnalogInputGainPctRTag() {
        return analogInputGainPctRTag;
    }

    @XmlElement
    public String getSrcOfFreqCmd2RTag() {
        return srcOfFreqCmd2RTag;
    }

    @XmlElement
    public String getAnalogInputOffset2RTag() {
        return analogInputOffset2RTag;
    }

    @XmlElement
    public String getAnalogInputOffsetPct2RTag() {
        return analogInputOffsetPct2RTag;
    }

    @XmlElement
    public String getAnalogInputGainPct2RTag() {
        return analogInputGainPct2RTag;
    }

    @XmlElement
    public String getAnalogInputReverseMotionEnableRTag() {
        return analogInputReverseMotionEnableRTag;
    }

    @XmlElement
    public String getLossOfACIRTag() {
        return lossOfACIRTag;
    }

    @XmlElement
    public String getAnalogOutputSignalRTag() {
        return analogOutputSignalRTag;
    }

    @XmlElement
    public String getAnalogOutputGainRTag() {
        return analogOutputGainRTag;
    }

    @XmlElement
    public String getTimeRefFreqRTag() {
        return timeRefFreqRTag;
    }

    @XmlElement
    public String getTimeModeSelectRTag() {
        return timeModeSelectRTag;
    }

    /**
     * Write-tag getters behave like the read-tag getters. A null write tag produces no element
     * when marshalled.
     */
    @XmlElement
    public String getSrcOfFreqCmdWTag() {
        return srcOfFreqCmdWTag;
    }

    @XmlElement
    public String getAnalogInputOffsetWTag() {
        return analogInputOffsetWTag;
    }

    @XmlElement
    public String getAnalogInputOffsetPctWTag() {
        return analogInputOffsetPctWTag;
    }

    @XmlElement
    public String getAnalogInputGainPctWTag() {
        return analogInputGainPctWTag;
    }

    @XmlElement
    public String getSrcOfFreqCmd2WTag() {
        return srcOfFreqCmd2WTag;
    }

    @XmlElement
    public String getAnalogInputOffset2WTag() {
        return analogInputOffset2WTag;
    }

    @XmlElement
    public String getAnalogInputOffsetPct2WTag() {
        return analogInputOffsetPct2WTag;
    }

    @XmlElement
    public String getAnalogInputGainPct2WTag() {
        return analogInputGainPct2WTag;
    }

    @XmlElement
    public String getAnalogInputReverseMotionEnableWTag() {
        return analogInputReverseMotionEnableWTag;
    }

    @XmlElement
    public String getLossOfACIWTag() {
        return lossOfACIWTag;
    }

    @XmlElement
    public String getAnalogOutputSignalWTag() {
        return analogOutputSignalWTag;
    }

    @XmlElement
    public String getAnalogOutputGainWTag() {
        return analogOutputGainWTag;
    }

    @XmlElement
    public String getTimeRefFreqWTag() {
        return timeRefFreqWTag;
    }

    @XmlElement
    public String getTimeModeSelectWTag() {
        return timeModeSelectWTag;
    }

    /**
     * Setters store the given value as is, with no check against the option constants. Any int,
     * including a negative one or 7 for a source, is accepted and later returned and marshalled
     * unchanged.
     */
    public void setSrcOfFreqCmd(int srcOfFreqCmd) {
        this.srcOfFreqCmd = srcOfFreqCmd;
    }

    public void setAnalogInputOffset(int analogInputOffset) {
        this.analogInputOffset = analogInputOffset;
    }

    /**
     * Float setters likewise accept negative values, NaN and infinities without complaint.
     */
    public void setAnalogInputOffsetPct(float analogInputOffsetPct) {
        this.analogInputOffsetPct = analogInputOffsetPct;
    }

    public void setAnalogInputGainPct(float analogInputGainPct) {
        this.analogInputGainPct = analogInputGainPct;
    }

    public void setSrcOfFreqCmd2(int srcOfFreqCmd2) {
        this.srcOfFreqCmd2 = srcOfFreqCmd2;
    }

    public void setAnalogInputOffset2(int analogInputOffset2) {
        this.analogInputOffset2 = analogInputOffset2;
    }

    public void setAnalogInputOffsetPct2(float analogInputOffsetPct2) {
        this.analogInputOffsetPct2 = analogInputOffsetPct2;
    }

    public void setAnalogInputGainPct2(float analogInputGainPct2) {
        this.analogInputGainPct2 = analogInputGainPct2;
    }

    public void setAnalogInputReverseMotionEnable(int analogInputReverseMotionEnable) {
        this.analogInputReverseMotionEnable = analogInputReverseMotionEnable;
    }

    public void setLossOfACI(int lossOfACI) {
        this.lossOfACI = lossOfACI;
    }

    public void setAnalogOutputSignal(int analogOutputSignal) {
        this.analogOutputSignal = analogOutputSignal;
    }

    /**
     * The output gain takes whole numbers only. For example, 150 is stored as 150 and prints as
     * 150, not 150.0.
     */
    public void setAnalogOutputGain(int analogOutputGain) {
        this.analogOutputGain = analogOutputGain;
    }

    /**
     * timeRefFreq is stored unchecked, like the other floats.
     */
    public void setTimeRefFreq(float timeRefFreq) {
        this.timeRefFreq = timeRefFreq;
    }

    public void setTimeModeSelect(int timeModeSelect) {
        this.timeModeSelect = timeModeSelect;
    }

    /**
     * Tag setters accept null, which returns the tag to its unassigned state and drops its element
     * from later marshalling.
     */
    public void setSrcOfFreqCmdRTag(String srcOfFreqCmdRTag) {
        this.srcOfFreqCmdRTag = srcOfFreqCmdRTag;
    }

    public void setAnalogInputOffsetRTag(String analogInputOffsetRTag) {
        this.analogInputOffsetRTag = analogInputOffsetRTag;
    }

    public void setAnalogInputOffsetPctRTag(String analogInputOffsetPctRTag) {
        this.analogInputOffsetPctRTag = analogInputOffsetPctRTag;
    }

    public void setAnalogInputGainPctRTag(String analogInputGainPctRTag) {
        this.analogInputGainPctRTag = analogInputGainPctRTag;
    }

    public void setSrcOfFreqCmd2RTag(String srcOfFreqCmd2RTag) {
        this.srcOfFreqCmd2RTag = srcOfFreqCmd2RTag;
    }

    public void setAnalogInputOffset2RTag(String analogInputOffset2RTag) {
        this.analogInputOffset2RTag = analogInputOffset2RTag;
    }

    public void setAnalogInputOffsetPct2RTag(String analogInputOffsetPct2RTag) {
        this.analogInputOffsetPct2RTag = analogInputOffsetPct2RTag;
    }

    public void setAnalogInputGainPct2RTag(String analogInputGainPct2RTag) {
        this.analogInputGainPct2RTag = analogInputGainPct2RTag;
    }

    public void setAnalogInputReverseMotionEnableRTag(String analogInputReverseMotionEnableRTag) {
        this.analogInputReverseMotionEnableRTag = analogInputReverseMotionEnableRTag;
    }

    public void setLossOfACIRTag(String lossOfACIRTag) {
        this.lossOfACIRTag = lossOfACIRTag;
    }

    public void setAnalogOutputSignalRTag(String analogOutputSignalRTag) {
        this.analogOutputSignalRTag = analogOutputSignalRTag;
    }

    public void setAnalogOutputGainRTag(String analogOutputGainRTag) {
        this.analogOutputGainRTag = analogOutputGainRTag;
    }

    public void setTimeRefFreqRTag(String timeRefFreqRTag) {
        this.timeRefFreqRTag = timeRefFreqRTag;
    }

    public void setTimeModeSelectRTag(String timeModeSelectRTag) {
        this.timeModeSelectRTag = timeModeSelectRTag;
    }

    /**
     * Write-tag setters follow the same rule: the string is stored unchanged, and null clears it.
     */
    public void setSrcOfFreqCmdWTag(String srcOfFreqCmdWTag) {
        this.srcOfFreqCmdWTag = srcOfFreqCmdWTag;
    }

    public void setAnalogInputOffsetWTag(String analogInputOffsetWTag) {
        this.analogInputOffsetWTag = analogInputOffsetWTag;
    }

    public void setAnalogInputOffsetPctWTag(String analogInputOffsetPctWTag) {
        this.analogInputOffsetPctWTag = analogInputOffsetPctWTag;
    }

    public void setAnalogInputGainPctWTag(String analogInputGainPctWTag) {
        this.analogInputGainPctWTag = analogInputGainPctWTag;
    }

    public void setSrcOfFreqCmd2WTag(String srcOfFreqCmd2WTag) {
        this.srcOfFreqCmd2WTag = srcOfFreqCmd2WTag;
    }

    public void setAnalogInputOffset2WTag(String analogInputOffset2WTag) {
        this.analogInputOffset2WTag = analogInputOffset2WTag;
    }

    public void setAnalogInputOffsetPct2WTag(String analogInputOffsetPct2WTag) {
        this.analogInputOffsetPct2WTag = analogInputOffsetPct2WTag;
    }

    public void setAnalogInputGainPct2WTag(String analogInputGainPct2WTag) {
        this.analogInputGainPct2WTag = analogInputGainPct2WTag;
    }

    public void setAnalogInputReverseMotionEnableWTag(String analogInputReverseMotionEnableWTag) {
        this.analogInputReverseMotionEnableWTag = analogInputReverseMotionEnableWTag;
    }

    public void setLossOfACIWTag(String lossOfACIWTag) {
        this.lossOfACIWTag = lossOfACIWTag;
    }

    public void setAnalogOutputSignalWTag(String analogOutputSignalWTag) {
        this.analogOutputSignalWTag = analogOutputSignalWTag;
    }

    public void setAnalogOutputGainWTag(String analogOutputGainWTag) {
        this.analogOutputGainWTag = analogOutputGainWTag;
    }

    public void setTimeRefFreqWTag(String timeRefFreqWTag) {
        this.timeRefFreqWTag = timeRefFreqWTag;
    }

    /**
     * This is the last of the fourteen write-tag setters; each setting's value, read tag and write
     * tag are set by separate calls.
     */
    public void setTimeModeSelectWTag(String timeModeSelectWTag) {
        this.timeModeSelectWTag = timeModeSelectWTag;
    }

    
    
    /**
     * Prints twelve settings in a fixed order through their getters; timeRefFreq, timeModeSelect
     * and all tags are omitted. A fresh object gives srcOfFreqCmd=5, analogInputOffset=0,
     * analogInputOffsetPct=0.0, analogInputGainPct=100.0, srcOfFreqCmd2=2, analogInputOffset2=0,
     * analogInputOffsetPct2=0.0, analogInputGainPct2=100.0, analogInputReverseMotionEnable=0,
     * lossOfACI=0, analogOutputSignal=0, analogOutputGain=100.
     */
    @Override
    public String toString() {
        // Floats are appended in Java's default text form, so a gain of 100 appears as 100.0,
        // while the int settings appear without a decimal point.
        StringBuffer sb = new StringBuffer();
        sb.append("srcOfFreqCmd=");
        sb.append(getSrcOfFreqCmd());
        sb.append(", analogInputOffset=");
        sb.append(getAnalogInputOffset());
        sb.append(", analogInputOffsetPct=");
        sb.append(getAnalogInputOffsetPct());
        sb.append(", analogInputGainPct=");
        sb.append(getAnalogInputGainPct());
        sb.append(", srcOfFreqCmd2=");
        sb.append(getSrcOfFreqCmd2());
        sb.append(", analogInputOffset2=");
        sb.append(getAnalogInputOffset2());
        sb.append(", analogInputOffsetPct2=");
        sb.append(getAnalogInputOffsetPct2());
        sb.append(", analogInputGainPct2=");
        sb.append(getAnalogInputGainPct2());
        // The four single-value settings follow both input blocks here, which differs from the
        // field order, where they sit between the first and second blocks.
        sb.append(", analogInputReverseMotionEnable=");
        sb.append(getAnalogInputReverseMotionEnable());
        sb.append(", lossOfACI=");
        sb.append(getLossOfACI());
        sb.append(", analogOutputSignal=");
        sb.append(getAnalogOutputSignal());
        sb.append(", analogOutputGain=");
        sb.append(getAnalogOutputGain());
        return sb.toString();
    }
    
}
