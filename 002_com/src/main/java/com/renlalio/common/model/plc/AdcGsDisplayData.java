/*
 * Holds three display settings for a device, each a number with a pair of String tags named RTag
 * and WTag. The settings are a display function code, a float frequency scale factor and a
 * backlight timer code. Both constructors fill in the same defaults and leave every tag null. The
 * getters are marked for JAXB XML binding, and toString reports only the three values.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGsDisplayData implements Copyable {

	/**
	 * These codes are plain public static ints. The setter does not check that
	 * userDefinedDisplayFunction holds one of them and stores any int.
	 */
	public static int displayModeZero = 0;
	public static int displayMode1 = 1;
	public static int displayMode2 = 2;
	public static int displayMode3 = 3;
	public static int displayMode4 = 4;
	public static int displayMode5 = 5;
	public static int displayMode6 = 6;
	public static int displayMode7 = 7;
	public static int displayMode8 = 8;
	public static int displayMode9 = 9;

	public static int backlightOff = 0;
	public static int backlightOn = 1;

	/**
	 * The constructors read these statics each time they run, so reassigning
	 * defaultDisplayFunction or defaultBacklightTimer changes only objects built afterwards.
	 */
	public static int defaultDisplayFunction = displayModeZero;
	public static float defaultFrequencyScale = 1.0f;
	public static int defaultBacklightTimer = backlightOff;
	
	private int userDefinedDisplayFunction;
	private float frequencyScaleFactor;
	private int backlightTimer;
	
	/**
	 * Tags start as null and are only stored and returned here; toString leaves them out.
	 */
	private String userDefinedDisplayFunctionRTag;
	private String frequencyScaleFactorRTag;
	private String backlightTimerRTag;
	
	private String userDefinedDisplayFunctionWTag;
	private String frequencyScaleFactorWTag;
	private String backlightTimerWTag;

	/**
	 * A new object holds function 0, scale 1.0 and backlight 0, which equals backlightOff.
	 */
	public AdcGsDisplayData() {
		this.userDefinedDisplayFunction = defaultDisplayFunction;
		this.frequencyScaleFactor = 1.0f;
		this.backlightTimer = defaultBacklightTimer;
		
		this.userDefinedDisplayFunctionRTag = null;
		this.frequencyScaleFactorRTag = null;
		this.backlightTimerRTag = null;
		
		this.userDefinedDisplayFunctionWTag = null;
		this.frequencyScaleFactorWTag = null;
		this.backlightTimerWTag = null;
	}
	
	/**
	 * Gives exactly the same defaults as the no-argument constructor, whatever deviceId is passed.
	 */
	public AdcGsDisplayData(int deviceId) {
		this.userDefinedDisplayFunction = defaultDisplayFunction;
		this.frequencyScaleFactor = 1.0f;
		this.backlightTimer = defaultBacklightTimer;
		
		this.userDefinedDisplayFunctionRTag = null;
		this.frequencyScaleFactorRTag = null;
		this.backlightTimerRTag = null;
		
		this.userDefinedDisplayFunctionWTag = null;
		this.frequencyScaleFactorWTag = null;
		this.backlightTimerWTag = null;
	}

	/**
	 * @return the userDefinedDisplayFunction
	 */
	@XmlElement
	public int getUserDefinedDisplayFunction() {
		// Every getter carries @XmlElement, so JAXB marshalling writes all three values and all
		// six tags as elements, more than toString shows.
		return userDefinedDisplayFunction;
	}

	/**
	 * @return the frequencyScaleFactor
	 */
	@XmlElement
	public float getFrequencyScaleFactor() {
		return frequencyScaleFactor;
	}

	/**
	 * @return the backlightTimer
	 */
	@XmlElement
	public int getBacklightTimer() {
		return backlightTimer;
	}

	/**
	 * @return the userDefinedDisplayFunctionRTag
	 */
	@XmlElement
	public String getUserDefinedDisplayFunctionRTag() {
		return userDefinedDisplayFunctionRTag;
	}

	/**
	 * @return the frequencyScaleFactorRTag
	 */
	@XmlElement
	public String getFrequencyScaleFactorRTag() {
		return frequencyScaleFactorRTag;
	}

	/**
	 * @return the backlightTimerRTag
	 */
	@XmlElement
	public String getBacklightTimerRTag() {
		return backlightTimerRTag;
	}

	/**
	 * @return the userDefinedDisplayFunctionWTag
	 */
	@XmlElement
	public String getUserDefinedDisplayFunctionWTag() {
		return userDefinedDisplayFunctionWTag;
	}

	/**
	 * @return the frequencyScaleFactorWTag
	 */
	@XmlElement
	public String getFrequencyScaleFactorWTag() {
		return frequencyScaleFactorWTag;
	}

	/**
	 * @return the backlightTimerWTag
	 */
	@XmlElement
	public String getBacklightTimerWTag() {
		return backlightTimerWTag;
	}

	/**
	 * @param userDefinedDisplayFunction the userDefinedDisplayFunction to set
	 */
	public void setUserDefinedDisplayFunction(int userDefinedDisplayFunction) {
		// No range check is made. For example, setBacklightTimer(5) keeps 5 even though only 0 and
		// 1 are named.
		this.userDefinedDisplayFunction = userDefinedDisplayFunction;
	}

	/**
	 * @param frequencyScaleFactor the frequencyScaleFactor to set
	 */
	public void setFrequencyScaleFactor(float frequencyScaleFactor) {
		// Any float is kept, including zero, negative values and NaN.
		this.frequencyScaleFactor = frequencyScaleFactor;
	}

	/**
	 * @param backlightTimer the backlightTimer to set
	 */
	public void setBacklightTimer(int backlightTimer) {
		this.backlightTimer = backlightTimer;
	}

	/**
	 * @param userDefinedDisplayFunctionRTag the userDefinedDisplayFunctionRTag to set
	 */
	public void setUserDefinedDisplayFunctionRTag(
			String userDefinedDisplayFunctionRTag) {
		// Passing null returns a tag to its freshly constructed state.
		this.userDefinedDisplayFunctionRTag = userDefinedDisplayFunctionRTag;
	}

	/**
	 * @param frequencyScaleFactorRTag the frequencyScaleFactorRTag to set
	 */
	public void setFrequencyScaleFactorRTag(String frequencyScaleFactorRTag) {
		this.frequencyScaleFactorRTag = frequencyScaleFactorRTag;
	}

	/**
	 * @param backlightTimerRTag the backlightTimerRTag to set
	 */
	public void setBacklightTimerRTag(String backlightTimerRTag) {
		this.backlightTimerRTag = backlightTimerRTag;
	}

	/**
	 * @param userDefinedDisplayFunctionWTag the userDefinedDisplayFunctionWTag to set
	 */
	public void setUserDefinedDisplayFunctionWTag(
			String userDefinedDisplayFunctionWTag) {
		this.userDefinedDisplayFunctionWTag = userDefinedDisplayFunctionWTag;
	}

	/**
	 * @param frequencyScaleFactorWTag the frequencyScaleFactorWTag to set
	 */
	public void setFrequencyScaleFactorWTag(String frequencyScaleFactorWTag) {
		this.frequencyScaleFactorWTag = frequencyScaleFactorWTag;
	}

	/**
	 * @param backlightTimerWTag the backlightTimerWTag to set
	 */
	public void setBacklightTimerWTag(String backlightTimerWTag) {
		this.backlightTimerWTag = backlightTimerWTag;
	}

	@Override
	public String toString() {
        // For a freshly built object this yields "userDefinedDisplayFunction=0,
        // frequencyScaleFactor=1.0, backlightTimer=0".
        StringBuffer sb = new StringBuffer();
        
        sb.append("userDefinedDisplayFunction=");
        sb.append(this.getUserDefinedDisplayFunction());
        sb.append(", frequencyScaleFactor=");
        sb.append(this.getFrequencyScaleFactor());
        sb.append(", backlightTimer=");
        sb.append(this.getBacklightTimer());
        
        return sb.toString();
	}

}
