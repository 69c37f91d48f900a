/*
 * Holds one full set of analog group settings as a mutable bean. It has named integer codes for
 * each option, private fields that start at fixed defaults, and one getter and one setter per
 * field. The getters carry @XmlElement, so JAXB reads each setting through its getter when writing
 * XML and writes it through the setter of the same name when reading XML back. Setters store their
 * argument as given, with no range or code check. No method derives one field from another, so the
 * fields are independent and the order of calls does not matter.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * A new instance starts with every field at its initializer value, so it is already a complete
 * default configuration. A JAXB unmarshal starts from these values and overwrites only the
 * elements present in the XML, so settings missing from a file keep the defaults shown below.
 */
public class AdcGs4AnalogData implements Copyable {
    // Frequency command source values
    public static int FREQ_SRC2_NONE = 0;
    /**
     * These constants are static but not final. Field initializers copy their current values each
     * time an instance is built, so any later reassignment of a constant changes the defaults of
     * objects created after it. The codes are plain ints, and nothing ties a field to its group.
     */
    public static int FREQ_SRC2_CMD = 1;
    /**
     * The option codes 2 to 4 continue the numbering after FREQ_SRC2_NONE and FREQ_SRC2_CMD, so
     * the two groups together cover 0 to 4 without overlap. srcOfFreqCmd takes its default of 4
     * from this group.
     */
    public static int FREQ_SRC_OPTION_2 = 2;
    public static int FREQ_SRC_OPTION_3 = 3;
    public static int FREQ_SRC_OPTION_4 = 4;

    // Analog input command values
    public static int AI_CMD_NONE = 0;
    public static int AI_CMD_CHANNEL1 = 1;
    /**
     * These two sit in the command group but hold 6 and 11, outside the 0 and 1 used by the other
     * command codes. No field here defaults to either of them.
     */
    public static int AI1_MODE_6 = 6;
    public static int AI2_MODE_11 = 11;

    // Analog input mode values
    public static int AI_MODE_0 = 0;
    public static int AI_MODE_1 = 1;
    public static int AI_MODE_2 = 2;

    /**
     * This group has no heading of its own and repeats the values 0 to 2. analogInput2Mode takes
     * its default from AI_BIAS_1, which is numerically the same as AI_MODE_1, so changing either
     * constant alone changes what that default means.
     */
    public static int AI_BIAS_0 = 0;
    public static int AI_BIAS_1 = 1;
    public static int AI_BIAS_2 = 2;

    // Trim selection values
    public static int TRIM_SEL_0 = 0;
    public static int TRIM_SEL_1 = 1;
    public static int TRIM_SEL_2 = 2;
    public static int TRIM_SEL_3 = 3;
    public static int TRIM_SEL_4 = 4;

    // Analog input bias mode values
    public static int BIAS_MODE_0 = 0;
    /**
     * These codes are shared by the bias-mode fields of all three analog inputs, and each of those
     * fields defaults to 0.
     */
    public static int BIAS_MODE_1 = 1;
    public static int BIAS_MODE_2 = 2;

    // Calculation method values
    public static int CALC_METHOD_0 = 0;
    /**
     * There are eight codes, 0 through 7, and calculationMethod defaults to 0.
     */
    public static int CALC_METHOD_1 = 1;
    public static int CALC_METHOD_2 = 2;
    public static int CALC_METHOD_3 = 3;
    public static int CALC_METHOD_4 = 4;
    public static int CALC_METHOD_5 = 5;
    public static int CALC_METHOD_6 = 6;
    public static int CALC_METHOD_7 = 7;

    // Analog output signal values
    public static int AO_SIGNAL_0 = 0;
    /**
     * There are fourteen codes, 0 through 13, used by both analogOutput1Signal and
     * analogOutput2Signal, and each of those starts at 0.
     */
    public static int AO_SIGNAL_1 = 1;
    public static int AO_SIGNAL_2 = 2;
    public static int AO_SIGNAL_3 = 3;
    public static int AO_SIGNAL_4 = 4;
    public static int AO_SIGNAL_5 = 5;
    public static int AO_SIGNAL_6 = 6;
    public static int AO_SIGNAL_7 = 7;
    public static int AO_SIGNAL_8 = 8;
    public static int AO_SIGNAL_9 = 9;
    public static int AO_SIGNAL_10 = 10;
    public static int AO_SIGNAL_11 = 11;
    public static int AO_SIGNAL_12 = 12;
    public static int AO_SIGNAL_13 = 13;

    // Analog output mode values
    public static int AO_MODE_0 = 0;
    public static int AO_MODE_1 = 1;
    public static int AO_MODE_2 = 2;

    // Analog output type values
    public static int AO_TYPE_0 = 0;
    /**
     * The two output type fields below start from the literal 0, not from AO_TYPE_0, so they do
     * not follow a reassignment of this constant.
     */
    public static int AO_TYPE_1 = 1;

    // Loss of ACI signal action values
    public static int LOSS_ACTION_0 = 0;
    /**
     * Both loss-of-signal action fields default to code 0 from this group.
     */
    public static int LOSS_ACTION_1 = 1;
    public static int LOSS_ACTION_2 = 2;
    public static int LOSS_ACTION_3 = 3;

    /**
     * This defaults to 4, the highest frequency-source option code, while srcOfFreqCmd2 defaults
     * to 0.
     */
    private int srcOfFreqCmd = FREQ_SRC_OPTION_4;

    private int srcOfFreqCmd2 = FREQ_SRC2_NONE;

    /**
     * Input 1 defaults to command code 1, while inputs 2 and 3 start at 0.
     */
    private int analogInput1Cmd = AI_CMD_CHANNEL1;

    private int analogInput2Cmd = AI_CMD_NONE;

    private int analogInput3Cmd = AI_CMD_NONE;

    private int analogInput1Mode = AI_MODE_0;

    private int analogInput2Mode = AI_BIAS_1;

    private float trimReference = 0.0f;

    private int trimSelection = TRIM_SEL_0;

    /**
     * This is initialized from a literal 0 and has no constant group defined in this class.
     */
    private int aiReverseBiasMode = 0;

    private float analogInput1BiasPercent = 0.0f;

    private int analogInput1BiasMode = BIAS_MODE_0;

    /**
     * Gains default to 100.0 on every input and output, and the setters accept any float,
     * including negative values and NaN.
     */
    private float analogInput1Gain = 100.0f;

    /**
     * All three inputs share this filter default of 0.01, and each can be set on its own.
     */
    private float analogInput1LPF = 0.01f;

    private float analogInput2BiasPercent = 0.0f;

    private int analogInput2BiasMode = BIAS_MODE_0;

    private float analogInput2Gain = 100.0f;

    private float analogInput2LPF = 0.01f;

    private float analogInput3BiasPercent = 0.0f;

    private int analogInput3BiasMode = BIAS_MODE_0;

    /**
     * Input 3 has separate plus and minus gains, matching its separate positive and negative point
     * sets below. Inputs 1 and 2 have a single gain each.
     */
    private float analogInput3PlusGain = 100.0f;

    private float analogInput3MinusGain = 100.0f;

    private float analogInput3LPF = 0.01f;

    private int calculationMethod = CALC_METHOD_0;

    /**
     * Each input has three (value, frequency) pairs. The defaults (0, 0), (5, 50) and (10, 100)
     * lie on one straight line of 10 frequency units per value unit. If only ai1MidFreq moved to
     * 60, the segment slopes would become 60/5 = 12 below the middle pair and 40/5 = 8 above it.
     */
    private float ai1LowValue = 0.0f;

    private float ai1LowFreq = 0.0f;

    private float ai1MidValue = 5.0f;

    private float ai1MidFreq = 50.0f;

    private float ai1HighValue = 10.0f;

    private float ai1HighFreq = 100.0f;

    /**
     * Input 2 starts from the same three pairs as input 1, (0, 0), (5, 50) and (10, 100).
     */
    private float ai2LowValue = 0.0f;

    private float ai2LowFreq = 0.0f;

    private float ai2MidValue = 5.0f;

    private float ai2MidFreq = 50.0f;

    private float ai2HighValue = 10.0f;

    private float ai2HighFreq = 100.0f;

    /**
     * The positive side of input 3 starts with the same three pairs as inputs 1 and 2.
     */
    private float ai3LowValue = 0.0f;

    private float ai3LowFreq = 0.0f;

    private float ai3MidValue = 5.0f;

    private float ai3MidFreq = 50.0f;

    private float ai3HighValue = 10.0f;

    private float ai3HighFreq = 100.0f;

    /**
     * The negative side mirrors the positive side with both signs flipped. "High" is the pair
     * nearest zero at (0, 0), Mid is (-5, -50), and "Low" is the most negative pair at (-10,
     * -100), so the slope is again 10.
     */
    private float ai3MinusHighValue = 0.0f;
    private float ai3MinusHighFreq = 0.0f;
    private float ai3MinusMidValue = -5.0f;
    private float ai3MinusMidFreq = -50.0f;
    private float ai3MinusLowValue = -10.0f;
    private float ai3MinusLowFreq = -100.0f;

    /**
     * Output 1 has signal, gain, mode and type fields. Output 2 repeats these and adds an offset.
     */
    private int analogOutput1Signal = AO_SIGNAL_0;

    private float analogOutput1Gain = 100.0f;

    private int analogOutput1Mode = AO_MODE_0;

    /**
     * This starts from a literal 0, as does analogOutput2Type, instead of from an AO_TYPE
     * constant.
     */
    private int analogOutput1Type = 0;

    private int analogOutput2Signal = AO_SIGNAL_0;

    private float analogOutput2Gain = 100.0f;

    private int analogOutput2Mode = AO_MODE_0;

    private int analogOutput2Type = 0;

    /**
     * Only output 2 has an offset field; there is no matching field for output 1.
     */
    private float analogOutput2Offset = 0.0f;

    /**
     * The two output levels default to 0.0 and are stored and serialized like every other setting,
     * with no link to the gain or mode fields.
     */
    private float analogOutput1Level = 0.0f;
    private float analogOutput2Level = 0.0f;

    /**
     * This is held as a plain int that starts at 0. No method in this class tests, sets or
     * combines its bits.
     */
    private int plcMonitorMask = 0;

    /**
     * The actions for loss of the two ACI signals are stored separately, and both start at code 0.
     */
    private int lossOfACI1SignalAction = LOSS_ACTION_0;

    private int lossOfACI2SignalAction = LOSS_ACTION_0;

    @XmlElement
    public int getSrcOfFreqCmd() {
        return srcOfFreqCmd;
    }

    @XmlElement
    public int getSrcOfFreqCmd2() {
        return srcOfFreqCmd2;
    }

    @XmlElement
    public int getAnalogInput1Cmd() {
        return analogInput1Cmd;
    }

    @XmlElement
    public int getAnalogInput2Cmd() {
        return analogInput2Cmd;
    }

    @XmlElement
    public int getAnalogInput3Cmd() {
        return analogInput3Cmd;
    }

    @XmlElement
    public int getAnalogInput1Mode() {
        return analogInput1Mode;
    }

    @XmlElement
    public int getAnalogInput2Mode() {
        return analogInput2Mode;
    }

    @XmlElement
    public float getTrimReference() {
        return trimReference;
    }

    @XmlElement
    public int getTrimSelection() {
        return trimSelection;
    }

    /**
     * The getter and setter both spell the prefix as AI. JAXB pairs them by property name, so both
     * must be renamed together for the value to keep reading back from XML.
     */
    @XmlElement
    public int getAIReverseBiasMode() {
        return aiReverseBiasMode;
    }

    @XmlElement
    public float getAnalogInput1BiasPercent() {
        return analogInput1BiasPercent;
    }

    @XmlElement
    public int getAnalogInput1BiasMode() {
        return analogInput1BiasMode;
    }

    @XmlElement
    public float getAnalogInput1Gain() {
        return analogInput1Gain;
    }

    @XmlElement
    public float getAnalogInput1LPF() {
        return analogInput1LPF;
    }

    @XmlElement
    public float getAnalogInput2BiasPercent() {
        return analogInput2BiasPercent;
    }

    @XmlElement
    public int getAnalogInput2BiasMode() {
        return analogInput2BiasMode;
    }

    @XmlElement
    public float getAnalogInput2Gain() {
        return analogInput2Gain;
    }

    @XmlElement
    public float getAnalogInput2LPF() {
        return analogInput2LPF;
    }

    @XmlElement
    public float getAnalogInput3BiasPercent() {
        return analogInput3BiasPercent;
    }

    @XmlElement
    public int getAnalogInput3BiasMode() {
        return analogInput3BiasMode;
    }

    @XmlElement
    public float getAnalogInput3PlusGain() {
        return analogInput3PlusGain;
    }

    @XmlElement
    public float getAnalogInput3MinusGain() {
        return analogInput3MinusGain;
    }

    /**
     * The filter value of input 3 is the last of the per-input fields. The fields that follow
     * describe the value-to-frequency points.
     */
    @XmlElement
    public float getAnalogInput3LPF() {
        return analogInput3LPF;
    }

    @XmlElement
    public int getCalculationMethod() {
        return calculationMethod;
    }

    /**
     * The AI1, AI2 and AI3 point getters return the raw stored pairs. No ordering between low, mid
     * and high is checked here or in the setters.
     */
    @XmlElement
    public float getAI1LowValue() {
        return ai1LowValue;
    }

    @XmlElement
    public float getAI1LowFreq() {
        return ai1LowFreq;
    }

    @XmlElement
    public float getAI1MidValue() {
        return ai1MidValue;
    }

    @XmlElement
    public float getAI1MidFreq() {
        return ai1MidFreq;
    }

    @XmlElement
    public float getAI1HighValue() {
        return ai1HighValue;
    }

    @XmlElement
    public float getAI1HighFreq() {
        return ai1HighFreq;
    }

    @XmlElement
    public float getAI2LowValue() {
        return ai2LowValue;
    }

    @XmlElement
    public float getAI2LowFreq() {
        return ai2LowFreq;
    }

    @XmlElement
    public float getAI2MidValue() {
        return ai2MidValue;
    }

    @XmlElement
    public float getAI2MidFreq() {
        return ai2MidFreq;
    }

    @XmlElement
    public float getAI2HighValue() {
        return ai2HighValue;
    }

    @XmlElement
    public float getAI2HighFreq() {
        return ai2HighFreq;
    }

    @XmlElement
    public float getAI3LowValue() {
        return ai3LowValue;
    }

    @XmlElement
    public float getAI3LowFreq() {
        return ai3LowFreq;
    }

    @XmlElement
    public float getAI3MidValue() {
        return ai3MidValue;
    }

    @XmlElement
    public float getAI3MidFreq() {
        return ai3MidFreq;
    }

    @XmlElement
    public float getAI3HighValue() {
        return ai3HighValue;
    }

    @XmlElement
    public float getAI3HighFreq() {
        return ai3HighFreq;
    }

    /**
     * The negative-side getters return the mirrored pairs of input 3 as stored, so a caller that
     * expects negative numbers gets whatever the setters last wrote.
     */
    @XmlElement
    public float getAI3MinusHighValue() {
        return ai3MinusHighValue;
    }

    @XmlElement
    public float getAI3MinusHighFreq() {
        return ai3MinusHighFreq;
    }

    @XmlElement
    public float getAI3MinusMidValue() {
        return ai3MinusMidValue;
    }

    @XmlElement
    public float getAI3MinusMidFreq() {
        return ai3MinusMidFreq;
    }

    @XmlElement
    public float getAI3MinusLowValue() {
        return ai3MinusLowValue;
    }

    @XmlElement
    public float getAI3MinusLowFreq() {
        return ai3MinusLowFreq;
    }

    /**
     * Signal, mode and type are returned as raw ints, and nothing confirms they fall inside their
     * AO_ constant ranges.
     */
    @XmlElement
    public int getAnalogOutput1Signal() {
        return analogOutput1Signal;
    }

    @XmlElement
    public float getAnalogOutput1Gain() {
        return analogOutput1Gain;
    }

    @XmlElement
    public int getAnalogOutput1Mode() {
        return analogOutput1Mode;
    }

    @XmlElement
    public int getAnalogOutput1Type() {
        return analogOutput1Type;
    }

    @XmlElement
    public int getAnalogOutput2Signal() {
        return analogOutput2Signal;
    }

    @XmlElement
    public float getAnalogOutput2Gain() {
        return analogOutput2Gain;
    }

    @XmlElement
    public int getAnalogOutput2Mode() {
        return analogOutput2Mode;
    }

    @XmlElement
    public int getAnalogOutput2Type() {
        return analogOutput2Type;
    }

    /**
     * The offset is returned as a float exactly as last set, and 0.0 is the default.
     */
    @XmlElement
    public float getAnalogOutput2Offset() {
        return analogOutput2Offset;
    }

    @XmlElement
    public float getAnalogOutput1Level() {
        return analogOutput1Level;
    }

    @XmlElement
    public float getAnalogOutput2Level() {
        return analogOutput2Level;
    }

    /**
     * As with the AI methods, the all-caps PLC prefix must match between getPLCMonitorMask and
     * setPLCMonitorMask for JAXB to bind them as one property.
     */
    @XmlElement
    public int getPLCMonitorMask() {
        return plcMonitorMask;
    }

    @XmlElement
    public int getLossOfACI1SignalAction() {
        return lossOfACI1SignalAction;
    }

    @XmlElement
    public int getLossOfACI2SignalAction() {
        return lossOfACI2SignalAction;
    }

    /**
     * Setters carry no annotation and no checks; each assigns its argument straight to the field.
     * A code outside its constant group, such as 9 for a three-value mode, is kept and comes back
     * unchanged from the getter and in XML output.
     */
    public void setSrcOfFreqCmd(int srcOfFreqCmd) {
        this.srcOfFreqCmd = srcOfFreqCmd;
    }

    public void setSrcOfFreqCmd2(int srcOfFreqCmd2) {
        this.srcOfFreqCmd2 = srcOfFreqCmd2;
    }

    public void setAnalogInput1Cmd(int analogInput1Cmd) {
        this.analogInput1Cmd = analogInput1Cmd;
    }

    public void setAnalogInput2Cmd(int analogInput2Cmd) {
        this.analogInput2Cmd = analogInput2Cmd;
    }

    public void setAnalogInput3Cmd(int analogInput3Cmd) {
        this.analogInput3Cmd = analogInput3Cmd;
    }

    public void setAnalogInput1Mode(int analogInput1Mode) {
        this.analogInput1Mode = analogInput1Mode;
    }

    public void setAnalogInput2Mode(int analogInput2Mode) {
        this.analogInput2Mode = analogInput2Mode;
    }

    public void setTrimReference(float trimReference) {
        this.trimReference = trimReference;
    }

    public void setTrimSelection(int trimSelection) {
        this.trimSelection = trimSelection;
    }

    public void setAIReverseBiasMode(int aiReverseBiasMode) {
        this.aiReverseBiasMode = aiReverseBiasMode;
    }

    public void setAnalogInput1BiasPercent(float analogInput1BiasPercent) {
        this.analogInput1BiasPercent = analogInput1BiasPercent;
    }

    public void setAnalogInput1BiasMode(int analogInput1BiasMode) {
        this.analogInput1BiasMode = analogInput1BiasMode;
    }

    public void setAnalogInput1Gain(float analogInput1Gain) {
        this.analogInput1Gain = analogInput1Gain;
    }

    public void setAnalogInput1LPF(float analogInput1LPF) {
        this.analogInput1LPF = analogInput1LPF;
    }

    public void setAnalogInput2BiasPercent(float analogInput2BiasPercent) {
        this.analogInput2BiasPercent = analogInput2BiasPercent;
    }

    public void setAnalogInput2BiasMode(int analogInput2BiasMode) {
        this.analogInput2BiasMode = analogInput2BiasMode;
    }

    public void setAnalogInput2Gain(float analogInput2Gain) {
        this.analogInput2Gain = analogInput2Gain;
    }

    public void setAnalogInput2LPF(float analogInput2LPF) {
        this.analogInput2LPF = analogInput2LPF;
    }

    public void setAnalogInput3BiasPercent(float analogInput3BiasPercent) {
        this.analogInput3BiasPercent = analogInput3BiasPercent;
    }

    public void setAnalogInput3BiasMode(int analogInput3BiasMode) {
        this.analogInput3BiasMode = analogInput3BiasMode;
    }

    public void setAnalogInput3PlusGain(float analogInput3PlusGain) {
        this.analogInput3PlusGain = analogInput3PlusGain;
    }

    public void setAnalogInput3MinusGain(float analogInput3MinusGain) {
        this.analogInput3MinusGain = analogInput3MinusGain;
    }

    public void setAnalogInput3LPF(float analogInput3LPF) {
        this.analogInput3LPF = analogInput3LPF;
    }

    /**
     * Any int is accepted here, not just the eight CALC_METHOD codes 0 to 7.
     */
    public void setCalculationMethod(int calculationMethod) {
        this.calculationMethod = calculationMethod;
    }

    /**
     * A point can be moved past its neighbours without error. For example, setting ai1MidValue to
     * 12 leaves it above ai1HighValue of 10.
     */
    public void setAI1LowValue(float ai1LowValue) {
        this.ai1LowValue = ai1LowValue;
    }

    public void setAI1LowFreq(float ai1LowFreq) {
        this.ai1LowFreq = ai1LowFreq;
    }

    public void setAI1MidValue(float ai1MidValue) {
        this.ai1MidValue = ai1MidValue;
    }

    public void setAI1MidFreq(float ai1MidFreq) {
        this.ai1MidFreq = ai1MidFreq;
    }

    public void setAI1HighValue(float ai1HighValue) {
        this.ai1HighValue = ai1HighValue;
    }

    public void setAI1HighFreq(float ai1HighFreq) {
        this.ai1HighFreq = ai1HighFreq;
    }

    public void setAI2LowValue(float ai2LowValue) {
        this.ai2LowValue = ai2LowValue;
    }

    public void setAI2LowFreq(float ai2LowFreq) {
        this.ai2LowFreq = ai2LowFreq;
    }

    public void setAI2MidValue(float ai2MidValue) {
        this.ai2MidValue = ai2MidValue;
    }

    public void setAI2MidFreq(float ai2MidFreq) {
        this.ai2MidFreq = ai2MidFreq;
    }

    public void setAI2HighValue(float ai2HighValue) {
        this.ai2HighValue = ai2HighValue;
    }

    public void setAI2HighFreq(float ai2HighFreq) {
        this.ai2HighFreq = ai2HighFreq;
    }

    public void setAI3LowValue(float ai3LowValue) {
        this.ai3LowValue = ai3LowValue;
    }

    public void setAI3LowFreq(float ai3LowFreq) {
        this.ai3LowFreq = ai3LowFreq;
    }

    public void setAI3MidValue(float ai3MidValue) {
        this.ai3MidValue = ai3MidValue;
    }

    public void setAI3MidFreq(float ai3MidFreq) {
        this.ai3MidFreq = ai3MidFreq;
    }

    public void setAI3HighValue(float ai3HighValue) {
        this.ai3HighValue = ai3HighValue;
    }

    public void setAI3HighFreq(float ai3HighFreq) {
        this.ai3HighFreq = ai3HighFreq;
    }

    /**
     * The same holds on the negative side. Setting ai3MinusMidValue to -12 places it below
     * ai3MinusLowValue of -10, and nothing reorders or rejects it.
     */
    public void setAI3MinusHighValue(float ai3MinusHighValue) {
        this.ai3MinusHighValue = ai3MinusHighValue;
    }

    public void setAI3MinusHighFreq(float ai3MinusHighFreq) {
        this.ai3MinusHighFreq = ai3MinusHighFreq;
    }

    public void setAI3MinusMidValue(float ai3MinusMidValue) {
        this.ai3MinusMidValue = ai3MinusMidValue;
    }

    public void setAI3MinusMidFreq(float ai3MinusMidFreq) {
        this.ai3MinusMidFreq = ai3MinusMidFreq;
    }

    public void setAI3MinusLowValue(float ai3MinusLowValue) {
        this.ai3MinusLowValue = ai3MinusLowValue;
    }

    public void setAI3MinusLowFreq(float ai3MinusLowFreq) {
        this.ai3MinusLowFreq = ai3MinusLowFreq;
    }

    /**
     * The output setters store the signal, gain, mode and type independently, so changing the
     * signal leaves the gain and the stored level as they were.
     */
    public void setAnalogOutput1Signal(int analogOutput1Signal) {
        this.analogOutput1Signal = analogOutput1Signal;
    }

    public void setAnalogOutput1Gain(float analogOutput1Gain) {
        this.analogOutput1Gain = analogOutput1Gain;
    }

    public void setAnalogOutput1Mode(int analogOutput1Mode) {
        this.analogOutput1Mode = analogOutput1Mode;
    }

    public void setAnalogOutput1Type(int analogOutput1Type) {
        this.analogOutput1Type = analogOutput1Type;
    }

    public void setAnalogOutput2Signal(int analogOutput2Signal) {
        this.analogOutput2Signal = analogOutput2Signal;
    }

    public void setAnalogOutput2Gain(float analogOutput2Gain) {
        this.analogOutput2Gain = analogOutput2Gain;
    }

    public void setAnalogOutput2Mode(int analogOutput2Mode) {
        this.analogOutput2Mode = analogOutput2Mode;
    }

    public void setAnalogOutput2Type(int analogOutput2Type) {
        this.analogOutput2Type = analogOutput2Type;
    }

    public void setAnalogOutput2Offset(float analogOutput2Offset) {
        this.analogOutput2Offset = analogOutput2Offset;
    }

    /**
     * The levels are stored as given, and no method derives them from the signal or gain settings.
     */
    public void setAnalogOutput1Level(float analogOutput1Level) {
        this.analogOutput1Level = analogOutput1Level;
    }

    public void setAnalogOutput2Level(float analogOutput2Level) {
        this.analogOutput2Level = analogOutput2Level;
    }

    /**
     * The whole mask is replaced in one assignment, since there are no per-bit setters.
     */
    public void setPLCMonitorMask(int plcMonitorMask) {
        this.plcMonitorMask = plcMonitorMask;
    }

    /**
     * Any int is stored here, including values outside LOSS_ACTION codes 0 to 3.
     */
    public void setLossOfACI1SignalAction(int lossOfACI1SignalAction) {
        this.lossOfACI1SignalAction = lossOfACI1SignalAction;
    }

    public void setLossOfACI2SignalAction(int lossOfACI2SignalAction) {
        this.lossOfACI2SignalAction = lossOfACI2SignalAction;
    }

    /**
     * The result is a fixed label that includes no field values, so two instances with different
     * settings print the same text.
     */
    @Override
    public String toString() {
        return "GS4 - Analog Group Model (P4.xx)";
    }
}
