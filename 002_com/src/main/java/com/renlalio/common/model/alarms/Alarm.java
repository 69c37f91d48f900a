/*
 * Holds the settings of one alarm as a bean that JAXB reads and writes through its getters:
 * trigger, mask and state tags (mapped through TagAdapter), message text and colours, low and high
 * thresholds, hysteresis, an operation code, an acknowledge flag and three logging flags. A dirty
 * flag records unsaved edits and is serialized with the rest. Because the package binds only
 * annotated members, the tag-name helpers are never written to XML.
 */
package com.renlalio.common.model.alarms;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.TagAdapter;

import java.awt.Color;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class Alarm {
	private boolean dirty = false;
	private AdcAbstractTag triggerTag = null;
	private AdcAbstractTag maskTag = null;
	private AdcAbstractTag stateTag = null;
	private String alarmMessage = "";
	private int alarmId = 0;
	private int alarmMessageColor = 0;
	private int alarmMessageFontColor = 0;
	private int operation = 0;
	/**
	 * Neither threshold nor the hysteresis is range-checked, so nothing stops thresholdLow from
	 * being set above thresholdHigh.
	 */
	private float thresholdLow = 0.0f;
	private float thresholdHigh = 0.0f;
	private float hysteresis = 0.0f;
	private boolean ackRequired = false;
	private boolean logTriggered = false;
	private boolean logUserAck = false;
	private boolean logResolved = false;

	/**
	 * Protected, so code outside this package and its subclasses cannot construct an alarm
	 * directly; AlarmDataManager.createAlarm does it and also assigns the id.
	 */
	protected Alarm() {
		// getRGB packs alpha 255 into the top byte, so the default background (255, 204, 0) is
		// stored as 0xFFFFCC00 and black as 0xFF000000, both negative ints.
		alarmMessageColor = new Color(255, 204, 0).getRGB();
		alarmMessageFontColor = new Color(0, 0, 0).getRGB();
	}

	@XmlElement
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setDirty() {
		dirty = true;
	}

	public void setClean() {
		dirty = false;
	}

	@XmlElement
	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	/**
	 * Gives an empty string rather than null when no tag is assigned, so callers can show the name
	 * without a null check; the same holds for the mask and state names.
	 */
	public String getTriggerTagName() {
		return triggerTag == null ? "" : triggerTag.getTagName();
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getTriggerTag() {
		return triggerTag;
	}

	public void setTriggerTag(AdcAbstractTag triggerTag) {
		this.triggerTag = triggerTag;
	}

	public String getMaskTagName() {
		return maskTag == null ? "" : maskTag.getTagName();
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getMaskTag() {
		return maskTag;
	}

	public void setMaskTag(AdcAbstractTag maskTag) {
		this.maskTag = maskTag;
	}

	public String getStateTagName() {
		return stateTag == null ? "" : stateTag.getTagName();
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getStateTag() {
		return stateTag;
	}

	public void setStateTag(AdcAbstractTag stateTag) {
		this.stateTag = stateTag;
	}

	@XmlElement
	public String getAlarmMessage() {
		return alarmMessage;
	}

	public void setAlarmMessage(String alarmMessage) {
		this.alarmMessage = alarmMessage;
	}

	@XmlElement
	public int getAlarmMessageColor() {
		return alarmMessageColor;
	}

	public void setAlarmMessageColor(int alarmMessageColor) {
		this.alarmMessageColor = alarmMessageColor;
	}

	@XmlElement
	public int getAlarmMessageFontColor() {
		return alarmMessageFontColor;
	}

	public void setAlarmMessageFontColor(int alarmMessageFontColor) {
		this.alarmMessageFontColor = alarmMessageFontColor;
	}

	@XmlElement
	public float getThresholdLow() {
		return thresholdLow;
	}

	public void setThresholdLow(float thresholdLow) {
		this.thresholdLow = thresholdLow;
	}

	@XmlElement
	public float getThresholdHigh() {
		return thresholdHigh;
	}

	public void setThresholdHigh(float thresholdHigh) {
		this.thresholdHigh = thresholdHigh;
	}

	@XmlElement
	public float getHysteresis() {
		return hysteresis;
	}

	public void setHysteresis(float hysteresis) {
		this.hysteresis = hysteresis;
	}

	@XmlElement
	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	/**
	 * The field is a primitive that is boxed here and unboxed in the setter, so passing null to
	 * any of the Boolean setters throws NullPointerException.
	 */
	@XmlElement
	public Boolean isAckRequired() {
		return ackRequired;
	}

	public void setAckRequired(Boolean ackRequired) {
		this.ackRequired = ackRequired;
	}

	@XmlElement
	public Boolean isLogTriggered() {
		return logTriggered;
	}

	public void setLogTriggered(Boolean logTriggered) {
		this.logTriggered = logTriggered;
	}

	@XmlElement
	public Boolean isLogUserAck() {
		return logUserAck;
	}

	public void setLogUserAck(Boolean logUserAck) {
		this.logUserAck = logUserAck;
	}

	@XmlElement
	public Boolean isLogResolved() {
		return logResolved;
	}

	public void setLogResolved(Boolean logResolved) {
		this.logResolved = logResolved;
	}
}
