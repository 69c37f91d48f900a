/*
 * Holds one set of PID controller settings as a plain JavaBean that JAXB can turn into XML. It has
 * three matching groups of properties. The live group holds the int and float values themselves.
 * The R-tag group and the W-tag group each hold one String per live value. Fields start from the
 * initializers, and the int constructor changes only the setpoint source. After that, the setters
 * and getters read and write each field directly. No field depends on another, so properties can
 * be set in any order. toString prints only the live group.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Every live property has one R-tag String and one W-tag String with the same stem, such as
 * pidProportional, pidProportionalRTag and pidProportionalWTag. Adding a property means adding a
 * field, a getter and a setter in each of the three groups, plus a line in toString.
 */
public class AdcGsPidData implements Copyable {

	/**
	 * These option codes are public static and not final. The field initializers below read them
	 * each time an instance is built, so reassigning one changes the defaults of objects created
	 * afterwards. Only inputTermValue0 is read in this class.
	 */
	public static int inputTermValue0 = 0;
	public static int inputTermValue1 = 1;
	public static int inputTermValue2 = 2;
	public static int inputTermValue3 = 3;
	public static int inputTermValue4 = 4;

	/**
	 * The setpoint source codes run from 0 to 3. The default for pidSetpointSrc reads
	 * setpointSrcValue2, but the int constructor assigns the literals 0 and 2. Changing these
	 * constants therefore does not change what the constructor picks.
	 */
	public static int setpointSrcValue0 = 0;
	public static int setpointSrcValue1 = 1;
	public static int setpointSrcValue2 = 2;
	public static int setpointSrcValue3 = 3;

	/**
	 * Each of these groups has a single code, 0, and offsetPolarityOption0 gives
	 * pidSetpointOffsetPolarity its default.
	 */
	public static int offsetPolarityOption0 = 0;

	public static int freqOption0 = 0;

	public static int detectOption0 = 0;

	/**
	 * The feedback-loss codes run from 0 to 3, and fbackLossOption0 gives pidFbackLoss its
	 * default. The setter accepts any int, so values outside this range are stored unchanged.
	 */
	public static int fbackLossOption0 = 0;
	public static int fbackLossOption1 = 1;
	public static int fbackLossOption2 = 2;
	public static int fbackLossOption3 = 3;
	// --------------------- Live data ---------------------

	private int pidInputTerm = inputTermValue0; // PidInputTerm

	/**
	 * Starts at 100.0f, the same starting value as pidFeedbackGain and pidSetpointGain.
	 */
	private float pvPctValue = 100.0f;

	/**
	 * Defaults to setpointSrcValue2, which is 2. The int constructor may replace it with 0 when
	 * mode is 2.
	 */
	private int pidSetpointSrc = setpointSrcValue2; // PidSetpointSrc

	private float pidFeedbackGain = 100.0f;

	private int pidSetpointOffsetPolarity = offsetPolarityOption0; // PidSetpointOffsetPolarity

	/**
	 * The offset magnitude and its polarity code are kept in separate fields and are set
	 * independently. toString prints the offset before the polarity, the reverse of the field
	 * order here.
	 */
	private float pidSetpointOffset = 0.0f;

	private float pidSetpointGain = 100.0f;

	/**
	 * The keypad setpoint and all seven multiple setpoints start at 0.0f.
	 */
	private float pidKeypadSetpt = 0.0f;

	/**
	 * The seven multiple setpoints are separate fields, not an array. Code that walks them must
	 * name each getter, 1 through 7.
	 */
	private float pidMultipleSetpt1 = 0.0f;

	private float pidMultipleSetpt2 = 0.0f;

	private float pidMultipleSetpt3 = 0.0f;

	private float pidMultipleSetpt4 = 0.0f;

	private float pidMultipleSetpt5 = 0.0f;

	private float pidMultipleSetpt6 = 0.0f;

	private float pidMultipleSetpt7 = 0.0f;

	/**
	 * Proportional and integral start at 1.0f, and the derivative starts at 0.0f.
	 */
	private float pidProportional = 1.0f;

	private float pidIntegral = 1.0f;

	private float pidDerivative = 0.0f;

	/**
	 * intUpperLimit and pidFreqLimit are ints, not floats, and both default to 100. Their setters
	 * take int, so a fractional value cannot be stored in either.
	 */
	private int intUpperLimit = 100;

	/**
	 * Starts at 0.0f, like the derivative value above it.
	 */
	private float dervFilterSec = 0.0f;

	private int pidFreqLimit = 100;

	/**
	 * Starts at 60.0f. It is the only float default here other than 0.0f, 1.0f and 100.0f.
	 */
	private float fbackSigDetect = 60.0f;

	private int pidFbackLoss = fbackLossOption0; // PidFbackLoss

	/**
	 * Starts at 0.0f, next to the pidFbackLoss code it sits with.
	 */
	private float pidFbackLossPreset = 0.0f;

	// -------------------- R-TAG --------------------
	private String pidInputTermRTag = null;
	/**
	 * Each R-tag String stays null until its setter is called. Nothing in this class reads these
	 * values except the matching getter.
	 */
	private String pvPctValueRTag = null;
	private String pidSetpointSrcRTag = null;
	private String pidFeedbackGainRTag = null;
	private String pidSetpointOffsetRTag = null;
	private String pidSetpointOffsetPolarityRTag = null;
	private String pidSetpointGainRTag = null;
	private String pidKeypadSetptRTag = null;
	private String pidMultipleSetpt1RTag = null;
	private String pidMultipleSetpt2RTag = null;
	private String pidMultipleSetpt3RTag = null;
	private String pidMultipleSetpt4RTag = null;
	private String pidMultipleSetpt5RTag = null;
	private String pidMultipleSetpt6RTag = null;
	private String pidMultipleSetpt7RTag = null;
	private String pidProportionalRTag = null;
	private String pidIntegralRTag = null;
	private String pidDerivativeRTag = null;
	private String intUpperLimitRTag = null;
	private String dervFilterSecRTag = null;
	private String pidFreqLimitRTag = null;
	private String fbackSigDetectRTag = null;
	private String pidFbackLossRTag = null;
	private String pidFbackLossPresetRTag = null;

	// -------------------- W-TAG --------------------
	private String pidInputTermWTag = null;
	/**
	 * The W-tags mirror the R-tags one for one, start as null, and are likewise only stored and
	 * returned.
	 */
	private String pvPctValueWTag = null;
	private String pidSetpointSrcWTag = null;
	private String pidFeedbackGainWTag = null;
	private String pidSetpointOffsetWTag = null;
	private String pidSetpointOffsetPolarityWTag = null;
	private String pidSetpointGainWTag = null;
	private String pidKeypadSetptWTag = null;
	private String pidMultipleSetpt1WTag = null;
	private String pidMultipleSetpt2WTag = null;
	private String pidMultipleSetpt3WTag = null;
	private String pidMultipleSetpt4WTag = null;
	private String pidMultipleSetpt5WTag = null;
	private String pidMultipleSetpt6WTag = null;
	private String pidMultipleSetpt7WTag = null;
	private String pidProportionalWTag = null;
	private String pidIntegralWTag = null;
	private String pidDerivativeWTag = null;
	private String intUpperLimitWTag = null;
	private String dervFilterSecWTag = null;
	private String pidFreqLimitWTag = null;
	private String fbackSigDetectWTag = null;
	private String pidFbackLossWTag = null;
	private String pidFbackLossPresetWTag = null;

	/**
	 * Keeps every field initializer as it is. JAXB needs a no-argument constructor when it builds
	 * instances from XML.
	 */
	public AdcGsPidData() {
	}

	/**
	 * Field initializers run before this body, so pidSetpointSrc already holds 2 when the switch
	 * is reached.
	 */
	public AdcGsPidData(int mode) {
		// the mode only changes the default setpoint source
		switch (mode) {
		// Mode 1 leaves the initializer value of 2 in place, exactly as the default branch does
		// for any other mode, such as 0 or 4.
		case 1:
			break;
		// Mode 2 is the only case that changes the result. new AdcGsPidData(2).getPidSetpointSrc()
		// returns 0.
		case 2:
			pidSetpointSrc = 0;
			break;
		// Assigns 2, the value the initializer already set. Mode 3 therefore gives the same object
		// as mode 1.
		case 3:
			pidSetpointSrc = 2;
			break;
		default:
			break;
		}
	}

	@XmlElement
	public int getPidInputTerm() {
		return pidInputTerm;
	}

	@XmlElement
	public float getPvPctValue() {
		return pvPctValue;
	}

	/**
	 * Returns 2 for a default instance, and 0 only after new AdcGsPidData(2) or a setter call.
	 */
	@XmlElement
	public int getPidSetpointSrc() {
		return pidSetpointSrc;
	}

	@XmlElement
	public float getPidFeedbackGain() {
		return pidFeedbackGain;
	}

	@XmlElement
	public int getPidSetpointOffsetPolarity() {
		return pidSetpointOffsetPolarity;
	}

	@XmlElement
	public float getPidSetpointOffset() {
		return pidSetpointOffset;
	}

	@XmlElement
	public float getPidSetpointGain() {
		return pidSetpointGain;
	}

	@XmlElement
	public float getPidKeypadSetpt() {
		return pidKeypadSetpt;
	}

	/**
	 * The seven multiple-setpoint getters follow the same pattern and each returns its own field.
	 * For example, getPidMultipleSetpt3 reads only pidMultipleSetpt3.
	 */
	@XmlElement
	public float getPidMultipleSetpt1() {
		return pidMultipleSetpt1;
	}

	@XmlElement
	public float getPidMultipleSetpt2() {
		return pidMultipleSetpt2;
	}

	@XmlElement
	public float getPidMultipleSetpt3() {
		return pidMultipleSetpt3;
	}

	@XmlElement
	public float getPidMultipleSetpt4() {
		return pidMultipleSetpt4;
	}

	@XmlElement
	public float getPidMultipleSetpt5() {
		return pidMultipleSetpt5;
	}

	@XmlElement
	public float getPidMultipleSetpt6() {
		return pidMultipleSetpt6;
	}

	@XmlElement
	public float getPidMultipleSetpt7() {
		return pidMultipleSetpt7;
	}

	@XmlElement
	public float getPidProportional() {
		return pidProportional;
	}

	@XmlElement
	public float getPidIntegral() {
		return pidIntegral;
	}

	@XmlElement
	public float getPidDerivative() {
		return pidDerivative;
	}

	/**
	 * This getter returns an int, so the XML content is a whole number such as 100, not 100.0.
	 */
	@XmlElement
	public int getIntUpperLimit() {
		return intUpperLimit;
	}

	@XmlElement
	public float getDervFilterSec() {
		return dervFilterSec;
	}

	@XmlElement
	public int getPidFreqLimit() {
		return pidFreqLimit;
	}

	@XmlElement
	public float getFbackSigDetect() {
		return fbackSigDetect;
	}

	@XmlElement
	public int getPidFbackLoss() {
		return pidFbackLoss;
	}

	@XmlElement
	public float getPidFbackLossPreset() {
		return pidFbackLossPreset;
	}

	// R-TAG
	@XmlElement
	public String getPidInputTermRTag() {
		return pidInputTermRTag;
	}

	/**
	 * The R-tag getters return null until their setter has run. Under JAXB's default handling, a
	 * null property is left out of the marshalled XML rather than written as an empty element.
	 */
	@XmlElement
	public String getPvPctValueRTag() {
		return pvPctValueRTag;
	}

	@XmlElement
	public String getPidSetpointSrcRTag() {
		return pidSetpointSrcRTag;
	}

	@XmlElement
	public String getPidFeedbackGainRTag() {
		return pidFeedbackGainRTag;
	}

	@XmlElement
	public String getPidSetpointOffsetRTag() {
		return pidSetpointOffsetRTag;
	}

	@XmlElement
	public String getPidSetpointOffsetPolarityRTag() {
		return pidSetpointOffsetPolarityRTag;
	}

	@XmlElement
	public String getPidSetpointGainRTag() {
		return pidSetpointGainRTag;
	}

	@XmlElement
	public String getPidKeypadSetptRTag() {
		return pidKeypadSetptRTag;
	}

	@XmlElement
	public String getPidMultipleSetpt1RTag() {
		return pidMultipleSetpt1RTag;
	}

	@XmlElement
	public String getPidMultipleSetpt2RTag() {
		return pidMultipleSetpt2RTag;
	}

	@XmlElement
	public String getPidMultipleSetpt3RTag() {
		return pidMultipleSetpt3RTag;
	}

	@XmlElement
	public String getPidMultipleSetpt4RTag() {
		return pidMultipleSetpt4RTag;
	}

	@XmlElement
	public String getPidMultipleSetpt5RTag() {
		return pidMultipleSetpt5RTag;
	}

	@XmlElement
	public String getPidMultipleSetpt6RTag() {
		return pidMultipleSetpt6RTag;
	}

	@XmlElement
	public String getPidMultipleSetpt7RTag() {
		return pidMultipleSetpt7RTag;
	}

	@XmlElement
	public String getPidProportionalRTag() {
		return pidProportionalRTag;
	}

	@XmlElement
	public String getPidIntegralRTag() {
		return pidIntegralRTag;
	}

	@XmlElement
	public String getPidDerivativeRTag() {
		return pidDerivativeRTag;
	}

	@XmlElement
	public String getIntUpperLimitRTag() {
		return intUpperLimitRTag;
	}

	@XmlElement
	public String getDervFilterSecRTag() {
		return dervFilterSecRTag;
	}

	@XmlElement
	public String getPidFreqLimitRTag() {
		return pidFreqLimitRTag;
	}

	@XmlElement
	public String getFbackSigDetectRTag() {
		return fbackSigDetectRTag;
	}

	@XmlElement
	public String getPidFbackLossRTag() {
		return pidFbackLossRTag;
	}

	@XmlElement
	public String getPidFbackLossPresetRTag() {
		return pidFbackLossPresetRTag;
	}

	// W-TAG
	@XmlElement
	public String getPidInputTermWTag() {
		return pidInputTermWTag;
	}

	/**
	 * The W-tag getters behave like the R-tag getters, so an instance with no tags set marshals
	 * only its live values.
	 */
	@XmlElement
	public String getPvPctValueWTag() {
		return pvPctValueWTag;
	}

	@XmlElement
	public String getPidSetpointSrcWTag() {
		return pidSetpointSrcWTag;
	}

	@XmlElement
	public String getPidFeedbackGainWTag() {
		return pidFeedbackGainWTag;
	}

	@XmlElement
	public String getPidSetpointOffsetWTag() {
		return pidSetpointOffsetWTag;
	}

	@XmlElement
	public String getPidSetpointOffsetPolarityWTag() {
		return pidSetpointOffsetPolarityWTag;
	}

	@XmlElement
	public String getPidSetpointGainWTag() {
		return pidSetpointGainWTag;
	}

	@XmlElement
	public String getPidKeypadSetptWTag() {
		return pidKeypadSetptWTag;
	}

	@XmlElement
	public String getPidMultipleSetpt1WTag() {
		return pidMultipleSetpt1WTag;
	}

	@XmlElement
	public String getPidMultipleSetpt2WTag() {
		return pidMultipleSetpt2WTag;
	}

	@XmlElement
	public String getPidMultipleSetpt3WTag() {
		return pidMultipleSetpt3WTag;
	}

	@XmlElement
	public String getPidMultipleSetpt4WTag() {
		return pidMultipleSetpt4WTag;
	}

	@XmlElement
	public String getPidMultipleSetpt5WTag() {
		return pidMultipleSetpt5WTag;
	}

	@XmlElement
	public String getPidMultipleSetpt6WTag() {
		return pidMultipleSetpt6WTag;
	}

	@XmlElement
	public String getPidMultipleSetpt7WTag() {
		return pidMultipleSetpt7WTag;
	}

	@XmlElement
	public String getPidProportionalWTag() {
		return pidProportionalWTag;
	}

	@XmlElement
	public String getPidIntegralWTag() {
		return pidIntegralWTag;
	}

	@XmlElement
	public String getPidDerivativeWTag() {
		return pidDerivativeWTag;
	}

	@XmlElement
	public String getIntUpperLimitWTag() {
		return intUpperLimitWTag;
	}

	@XmlElement
	public String getDervFilterSecWTag() {
		return dervFilterSecWTag;
	}

	@XmlElement
	public String getPidFreqLimitWTag() {
		return pidFreqLimitWTag;
	}

	@XmlElement
	public String getFbackSigDetectWTag() {
		return fbackSigDetectWTag;
	}

	@XmlElement
	public String getPidFbackLossWTag() {
		return pidFbackLossWTag;
	}

	@XmlElement
	public String getPidFbackLossPresetWTag() {
		return pidFbackLossPresetWTag;
	}

	// Setter
	public void setPidInputTerm(int pidInputTerm) {
		this.pidInputTerm = pidInputTerm;
	}

	/**
	 * The setters store the given value with no range or option check and do not touch the
	 * matching tag fields.
	 */
	public void setPvPctValue(float pvPctValue) {
		this.pvPctValue = pvPctValue;
	}

	/**
	 * Any int is kept as given. setPidSetpointSrc(7) stores 7 even though the declared codes stop
	 * at 3.
	 */
	public void setPidSetpointSrc(int pidSetpointSrc) {
		this.pidSetpointSrc = pidSetpointSrc;
	}

	public void setPidFeedbackGain(float pidFeedbackGain) {
		this.pidFeedbackGain = pidFeedbackGain;
	}

	/**
	 * The polarity is stored apart from the offset, so setting one never changes the other.
	 */
	public void setPidSetpointOffsetPolarity(int pidSetpointOffsetPolarity) {
		this.pidSetpointOffsetPolarity = pidSetpointOffsetPolarity;
	}

	public void setPidSetpointOffset(float pidSetpointOffset) {
		this.pidSetpointOffset = pidSetpointOffset;
	}

	public void setPidSetpointGain(float pidSetpointGain) {
		this.pidSetpointGain = pidSetpointGain;
	}

	public void setPidKeypadSetpt(float pidKeypadSetpt) {
		this.pidKeypadSetpt = pidKeypadSetpt;
	}

	public void setPidMultipleSetpt1(float pidMultipleSetpt1) {
		this.pidMultipleSetpt1 = pidMultipleSetpt1;
	}

	public void setPidMultipleSetpt2(float pidMultipleSetpt2) {
		this.pidMultipleSetpt2 = pidMultipleSetpt2;
	}

	public void setPidMultipleSetpt3(float pidMultipleSetpt3) {
		this.pidMultipleSetpt3 = pidMultipleSetpt3;
	}

	public void setPidMultipleSetpt4(float pidMultipleSetpt4) {
		this.pidMultipleSetpt4 = pidMultipleSetpt4;
	}

	public void setPidMultipleSetpt5(float pidMultipleSetpt5) {
		this.pidMultipleSetpt5 = pidMultipleSetpt5;
	}

	public void setPidMultipleSetpt6(float pidMultipleSetpt6) {
		this.pidMultipleSetpt6 = pidMultipleSetpt6;
	}

	public void setPidMultipleSetpt7(float pidMultipleSetpt7) {
		this.pidMultipleSetpt7 = pidMultipleSetpt7;
	}

	public void setPidProportional(float pidProportional) {
		this.pidProportional = pidProportional;
	}

	public void setPidIntegral(float pidIntegral) {
		this.pidIntegral = pidIntegral;
	}

	public void setPidDerivative(float pidDerivative) {
		this.pidDerivative = pidDerivative;
	}

	/**
	 * Takes an int, matching the int field and getter. Callers that hold a float must convert it
	 * first.
	 */
	public void setIntUpperLimit(int intUpperLimit) {
		this.intUpperLimit = intUpperLimit;
	}

	public void setDervFilterSec(float dervFilterSec) {
		this.dervFilterSec = dervFilterSec;
	}

	public void setPidFreqLimit(int pidFreqLimit) {
		this.pidFreqLimit = pidFreqLimit;
	}

	public void setFbackSigDetect(float fbackSigDetect) {
		this.fbackSigDetect = fbackSigDetect;
	}

	/**
	 * Stores the code only. pidFbackLossPreset keeps its own value whatever code is set here.
	 */
	public void setPidFbackLoss(int pidFbackLoss) {
		this.pidFbackLoss = pidFbackLoss;
	}

	public void setPidFbackLossPreset(float pidFbackLossPreset) {
		this.pidFbackLossPreset = pidFbackLossPreset;
	}

	// R-Tag
	public void setPidInputTermRTag(String pidInputTermRTag) {
		this.pidInputTermRTag = pidInputTermRTag;
	}

	/**
	 * The R-tag setters accept null. Setting null returns a tag to its initial state, so it is
	 * again left out when marshalled.
	 */
	public void setPvPctValueRTag(String pvPctValueRTag) {
		this.pvPctValueRTag = pvPctValueRTag;
	}

	public void setPidSetpointSrcRTag(String pidSetpointSrcRTag) {
		this.pidSetpointSrcRTag = pidSetpointSrcRTag;
	}

	public void setPidFeedbackGainRTag(String pidFeedbackGainRTag) {
		this.pidFeedbackGainRTag = pidFeedbackGainRTag;
	}

	public void setPidSetpointOffsetRTag(String pidSetpointOffsetRTag) {
		this.pidSetpointOffsetRTag = pidSetpointOffsetRTag;
	}

	/**
	 * The parameter sits on its own line only to keep the line short; it behaves like every other
	 * R-tag setter.
	 */
	public void setPidSetpointOffsetPolarityRTag(
			String pidSetpointOffsetPolarityRTag) {
		this.pidSetpointOffsetPolarityRTag = pidSetpointOffsetPolarityRTag;
	}

	public void setPidSetpointGainRTag(String pidSetpointGainRTag) {
		this.pidSetpointGainRTag = pidSetpointGainRTag;
	}

	public void setPidKeypadSetptRTag(String pidKeypadSetptRTag) {
		this.pidKeypadSetptRTag = pidKeypadSetptRTag;
	}

	public void setPidMultipleSetpt1RTag(String pidMultipleSetpt1RTag) {
		this.pidMultipleSetpt1RTag = pidMultipleSetpt1RTag;
	}

	public void setPidMultipleSetpt2RTag(String pidMultipleSetpt2RTag) {
		this.pidMultipleSetpt2RTag = pidMultipleSetpt2RTag;
	}

	public void setPidMultipleSetpt3RTag(String pidMultipleSetpt3RTag) {
		this.pidMultipleSetpt3RTag = pidMultipleSetpt3RTag;
	}

	public void setPidMultipleSetpt4RTag(String pidMultipleSetpt4RTag) {
		this.pidMultipleSetpt4RTag = pidMultipleSetpt4RTag;
	}

	public void setPidMultipleSetpt5RTag(String pidMultipleSetpt5RTag) {
		this.pidMultipleSetpt5RTag = pidMultipleSetpt5RTag;
	}

	public void setPidMultipleSetpt6RTag(String pidMultipleSetpt6RTag) {
		this.pidMultipleSetpt6RTag = pidMultipleSetpt6RTag;
	}

	public void setPidMultipleSetpt7RTag(String pidMultipleSetpt7RTag) {
		this.pidMultipleSetpt7RTag = pidMultipleSetpt7RTag;
	}

	public void setPidProportionalRTag(String pidProportionalRTag) {
		this.pidProportionalRTag = pidProportionalRTag;
	}

	public void setPidIntegralRTag(String pidIntegralRTag) {
		this.pidIntegralRTag = pidIntegralRTag;
	}

	public void setPidDerivativeRTag(String pidDerivativeRTag) {
		this.pidDerivativeRTag = pidDerivativeRTag;
	}

	public void setIntUpperLimitRTag(String intUpperLimitRTag) {
		this.intUpperLimitRTag = intUpperLimitRTag;
	}

	public void setDervFilterSecRTag(String dervFilterSecRTag) {
		this.dervFilterSecRTag = dervFilterSecRTag;
	}

	public void setPidFreqLimitRTag(String pidFreqLimitRTag) {
		this.pidFreqLimitRTag = pidFreqLimitRTag;
	}

	public void setFbackSigDetectRTag(String fbackSigDetectRTag) {
		this.fbackSigDetectRTag = fbackSigDetectRTag;
	}

	public void setPidFbackLossRTag(String pidFbackLossRTag) {
		this.pidFbackLossRTag = pidFbackLossRTag;
	}

	public void setPidFbackLossPresetRTag(String pidFbackLossPresetRTag) {
		this.pidFbackLossPresetRTag = pidFbackLossPresetRTag;
	}

	// W-Tag
	public void setPidInputTermWTag(String pidInputTermWTag) {
		this.pidInputTermWTag = pidInputTermWTag;
	}

	/**
	 * The W-tag setters store only the W field. Setting pvPctValueWTag leaves pvPctValueRTag and
	 * pvPctValue unchanged.
	 */
	public void setPvPctValueWTag(String pvPctValueWTag) {
		this.pvPctValueWTag = pvPctValueWTag;
	}

	public void setPidSetpointSrcWTag(String pidSetpointSrcWTag) {
		this.pidSetpointSrcWTag = pidSetpointSrcWTag;
	}

	public void setPidFeedbackGainWTag(String pidFeedbackGainWTag) {
		this.pidFeedbackGainWTag = pidFeedbackGainWTag;
	}

	public void setPidSetpointOffsetWTag(String pidSetpointOffsetWTag) {
		this.pidSetpointOffsetWTag = pidSetpointOffsetWTag;
	}

	/**
	 * As with the R-tag version, the line break here is only formatting.
	 */
	public void setPidSetpointOffsetPolarityWTag(
			String pidSetpointOffsetPolarityWTag) {
		this.pidSetpointOffsetPolarityWTag = pidSetpointOffsetPolarityWTag;
	}

	public void setPidSetpointGainWTag(String pidSetpointGainWTag) {
		this.pidSetpointGainWTag = pidSetpointGainWTag;
	}

	public void setPidKeypadSetptWTag(String pidKeypadSetptWTag) {
		this.pidKeypadSetptWTag = pidKeypadSetptWTag;
	}

	public void setPidMultipleSetpt1WTag(String pidMultipleSetpt1WTag) {
		this.pidMultipleSetpt1WTag = pidMultipleSetpt1WTag;
	}

	public void setPidMultipleSetpt2WTag(String pidMultipleSetpt2WTag) {
		this.pidMultipleSetpt2WTag = pidMultipleSetpt2WTag;
	}

	public void setPidMultipleSetpt3WTag(String pidMultipleSetpt3WTag) {
		this.pidMultipleSetpt3WTag = pidMultipleSetpt3WTag;
	}

	public void setPidMultipleSetpt4WTag(String pidMultipleSetpt4WTag) {
		this.pidMultipleSetpt4WTag = pidMultipleSetpt4WTag;
	}

	public void setPidMultipleSetpt5WTag(String pidMultipleSetpt5WTag) {
		this.pidMultipleSetpt5WTag = pidMultipleSetpt5WTag;
	}

	public void setPidMultipleSetpt6WTag(String pidMultipleSetpt6WTag) {
		this.pidMultipleSetpt6WTag = pidMultipleSetpt6WTag;
	}

	public void setPidMultipleSetpt7WTag(String pidMultipleSetpt7WTag) {
		this.pidMultipleSetpt7WTag = pidMultipleSetpt7WTag;
	}

	public void setPidProportionalWTag(String pidProportionalWTag) {
		this.pidProportionalWTag = pidProportionalWTag;
	}

	public void setPidIntegralWTag(String pidIntegralWTag) {
		this.pidIntegralWTag = pidIntegralWTag;
	}

	public void setPidDerivativeWTag(String pidDerivativeWTag) {
		this.pidDerivativeWTag = pidDerivativeWTag;
	}

	public void setIntUpperLimitWTag(String intUpperLimitWTag) {
		this.intUpperLimitWTag = intUpperLimitWTag;
	}

	public void setDervFilterSecWTag(String dervFilterSecWTag) {
		this.dervFilterSecWTag = dervFilterSecWTag;
	}

	public void setPidFreqLimitWTag(String pidFreqLimitWTag) {
		this.pidFreqLimitWTag = pidFreqLimitWTag;
	}

	public void setFbackSigDetectWTag(String fbackSigDetectWTag) {
		this.fbackSigDetectWTag = fbackSigDetectWTag;
	}

	public void setPidFbackLossWTag(String pidFbackLossWTag) {
		this.pidFbackLossWTag = pidFbackLossWTag;
	}

	/**
	 * This is the last W-tag setter. No setter in this class updates more than one field.
	 */
	public void setPidFbackLossPresetWTag(String pidFbackLossPresetWTag) {
		this.pidFbackLossPresetWTag = pidFbackLossPresetWTag;
	}

	/**
	 * Builds comma-separated name=value pairs from the getters and leaves out all 48 tag Strings.
	 * A default instance starts "pidInputTerm=0, pvPctValue=100.0, pidSetpointSrc=2,
	 * pidFeedbackGain=100.0", because appending a float prints at least one decimal digit.
	 */
	@Override
	public String toString() {
		// A fresh buffer is made on each call, so repeated calls do not build on earlier output.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("pidInputTerm=").append(getPidInputTerm());
		stringBuffer.append(", pvPctValue=").append(getPvPctValue());
		stringBuffer.append(", pidSetpointSrc=").append(getPidSetpointSrc());
		stringBuffer.append(", pidFeedbackGain=").append(getPidFeedbackGain());
		// The offset is printed before its polarity, which reverses the order used for the fields
		// and getters.
		stringBuffer.append(", pidSetpointOffset=").append(
				getPidSetpointOffset());
		stringBuffer.append(", pidSetpointOffsetPolarity=").append(
				getPidSetpointOffsetPolarity());
		stringBuffer.append(", pidSetpointGain=").append(getPidSetpointGain());
		stringBuffer.append(", pidKeypadSetpt=").append(getPidKeypadSetpt());
		// Each multiple setpoint gets its own label, from pidMultipleSetpt1= through
		// pidMultipleSetpt7=, in numeric order.
		stringBuffer.append(", pidMultipleSetpt1=").append(
				getPidMultipleSetpt1());
		stringBuffer.append(", pidMultipleSetpt2=").append(
				getPidMultipleSetpt2());
		stringBuffer.append(", pidMultipleSetpt3=").append(
				getPidMultipleSetpt3());
		stringBuffer.append(", pidMultipleSetpt4=").append(
				getPidMultipleSetpt4());
		stringBuffer.append(", pidMultipleSetpt5=").append(
				getPidMultipleSetpt5());
		stringBuffer.append(", pidMultipleSetpt6=").append(
				getPidMultipleSetpt6());
		stringBuffer.append(", pidMultipleSetpt7=").append(
				getPidMultipleSetpt7());
		stringBuffer.append(", pidProportional=").append(getPidProportional());
		stringBuffer.append(", pidIntegral=").append(getPidIntegral());
		// The label strings are literal text and are not derived from the getter names. Anything
		// that parses this output must match these strings as they are written.
		stringBuffer.append(", pidDerivaltive=").append(getPidDerivative());
		// The int limits print without a decimal point, so the default gives "intUpperLimit=100"
		// and "pidFreqLimit=100".
		stringBuffer.append(", intUpperLimit=").append(getIntUpperLimit());
		stringBuffer.append(", devFilterSec=").append(getDervFilterSec());
		stringBuffer.append(", pidFreqLimit=").append(getPidFreqLimit());
		stringBuffer.append(", fbackSigDetect=").append(getFbackSigDetect());
		stringBuffer.append(", pidFbackLoss=").append(getPidFbackLoss());
		stringBuffer.append(", pidFbackLossPreset=").append(
				getPidFbackLossPreset());
		// The result has no braces or class name, only the pairs. The first pair has no leading
		// separator because the ", " starts each later label.
		return stringBuffer.toString();
	}

}
