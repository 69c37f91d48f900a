/*
 * Holds the setup of one high-speed input channel: the sampling, inhibit and reset settings plus
 * four data operands, exposed to XML binding through the annotated getters. getTags adds the four
 * operands to the parent's tag list, and duplicate copies every field from another input channel.
 * getConfigData packs the current settings into a 24-byte block through the inner ConfigBytes
 * class, reading the getters only when getBytes runs.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.data.ByteUtils;

public class AdcHsInputChannelSetup extends AdcHsChannelSetup implements AdcHsFunctionDefine.HsInputIdentifiable {
	private int sampleMode = 0;
	/**
	 * Sample period starts at 1000; when packed it is rounded and clamped to 1..65535.
	 */
	private float samplePeriod = 1000;
	private int inhibitInput = 0;

	private boolean useZInputReset = false;

	private boolean useTagReset = false;
	private boolean useInhibit = false;
	/**
	 * The four operands start as null and are returned through resolveOperand rather than as
	 * stored.
	 */
	private AdcDataOperand zInputResetCount = null;
	private AdcDataOperand tagResetCount = null;
	private AdcDataOperand resetTag = null;
	private AdcDataOperand inputCutoffFreq = null;

	public AdcHsInputChannelSetup() {
	}

	/**
	 * @param name
	 */
	public AdcHsInputChannelSetup(String name) {
		super(name);
	}

	@XmlElement
	public int getSampleMode() {
		return sampleMode;
	}

	@XmlElement
	public float getSamplePeriod() {
		return samplePeriod;
	}

	@XmlElement
	public boolean getUseZInputReset() {
		return useZInputReset;
	}

	@XmlElement
	public boolean getUseTagReset() {
		return useTagReset;
	}

	@XmlElement
	public boolean getUseInhibit() {
		return useInhibit;
	}

	/**
	 * @return the inhibitInput
	 */
	@XmlElement
	public int getInhibitInput() {
		return inhibitInput;
	}

	@XmlElement
	public AdcDataOperand getZInputResetCount() {
		return resolveOperand(zInputResetCount);
	}

	@XmlElement
	public AdcDataOperand getTagResetCount() {
		return resolveOperand(tagResetCount);
	}

	@XmlElement
	public AdcDataOperand getResetTag() {
		return resolveOperand(resetTag);
	}

	@XmlElement
	public AdcDataOperand getInputCutoffFreq() {
		return resolveOperand(inputCutoffFreq);
	}

	/**
	 * The position scaler is fixed to 1 for the input channel.
	 */
	@Override
	public float getPositionScaler() {
		// Always 1, so the config block writes 1 at offset 16 whatever the parent holds.
		return 1;
	}

	/**
	 * @param sampleMode
	 */
	public void setSampleMode(int sampleMode) {
		this.sampleMode = sampleMode;
	}

	/**
	 * @param samplePeriod
	 */
	public void setSamplePeriod(float samplePeriod) {
		this.samplePeriod = samplePeriod;
	}

	/**
	 * @param useZInputReset
	 */
	public void setUseZInputReset(boolean useZInputReset) {
		this.useZInputReset = useZInputReset;
	}

	/**
	 * @param useTagReset
	 */
	public void setUseTagReset(boolean useTagReset) {
		this.useTagReset = useTagReset;
	}

	/**
	 * @param useInhibit
	 */
	public void setUseInhibit(boolean useInhibit) {
		this.useInhibit = useInhibit;
	}

	/**
	 * @param inhibitInput
	 *            the inhibitInput to set
	 */
	public void setInhibitInput(int inhibitInput) {
		this.inhibitInput = inhibitInput;
	}

	/**
	 * @param zInputResetCount
	 */
	public void setZInputResetCount(AdcDataOperand zInputResetCount) {
		this.zInputResetCount = zInputResetCount;
	}

	/**
	 * @param tagResetCount
	 */
	public void setTagResetCount(AdcDataOperand tagResetCount) {
		this.tagResetCount = tagResetCount;
	}

	/**
	 * @param resetTag
	 */
	public void setResetTag(AdcDataOperand resetTag) {
		this.resetTag = resetTag;
	}

	/**
	 * @param inputCutoffFreq
	 */
	public void setInputCutoffFreq(AdcDataOperand inputCutoffFreq) {
		this.inputCutoffFreq = inputCutoffFreq;
	}

	@Override
	public List<AdcDataOperand> getTags() {
		// Appends the four operand fields as stored, including null ones, without going through
		// resolveOperand as the getters do.
		List<AdcDataOperand> list = super.getTags();
		list.add(zInputResetCount);
		list.add(tagResetCount);
		list.add(resetTag);
		list.add(inputCutoffFreq);
		return list;
	}

	@Override
	public boolean isCompatible(Copyable.IdentifiablePart part) {
		// Only another input channel setup counts as compatible, so output channel setups are
		// rejected.
		return part instanceof AdcHsInputChannelSetup;
	}

	/**
	 * False for input channel
	 * 
	 * @return
	 */
	public boolean isCompact() {
		return false;
	}

	/**
	 * @param other
	 */
	@Override
	public void duplicate(AdcHsChannelSetup other) {
		// Any other type is ignored and leaves this setup unchanged; the parent fields are copied
		// only when the type matches.
		if (other instanceof AdcHsInputChannelSetup) {
			super.duplicate(other);

			AdcHsInputChannelSetup dup = (AdcHsInputChannelSetup) other;

			this.sampleMode = dup.sampleMode;
			this.samplePeriod = dup.samplePeriod;
			this.inhibitInput = dup.inhibitInput;

			this.useZInputReset = dup.useZInputReset;
			this.useTagReset = dup.useTagReset;
			this.useInhibit = dup.useInhibit;

			// Operands are assigned by reference, so both setups then point at the same operand
			// objects.
			this.zInputResetCount = dup.zInputResetCount;
			this.tagResetCount = dup.tagResetCount;
			this.resetTag = dup.resetTag;
			this.inputCutoffFreq = dup.inputCutoffFreq;
		}
	}

	@Override
	public ConfigData getConfigData() {
		// Returns a new view on each call; its bytes reflect the field values at the time getBytes
		// is called, not when this method ran.
		return new ConfigBytes();
	}

	/**
	 * 24-byte configuration block of the input channel.
	 */
	private class ConfigBytes extends ConfigData {
		@Override
		public int getSize() {
			return 24;
		}

		@Override
		public byte[] getBytes() {
			// The new array starts zeroed, so bytes 18 and 19, which nothing writes, stay 0.
			byte[] buffer = new byte[getSize()];

			ByteUtils.writeShort(getPulseTrainConfig(), buffer, 0);
			// Flags are written as 1 or 0 in two-byte slots at offsets 2, 4 and 8.
			ByteUtils.writeShort(getRolloverOption() ? 1 : 0, buffer, 2);
			ByteUtils.writeShort(getUseZInputReset() ? 1 : 0, buffer, 4);
			ByteUtils.writeShort(getRotationConvention(), buffer, 6);

			ByteUtils.writeShort(getUseInhibit() ? 1 : 0, buffer, 8);
			ByteUtils.writeShort(getInhibitInput(), buffer, 10);
			ByteUtils.writeShort(getSampleMode(), buffer, 12);
			// Rounds, then clamps into one unsigned 16-bit slot: 0.4 rounds to 0 and becomes 1,
			// and 70000 becomes 65535.
			ByteUtils.writeShort(Math.min(Math.max(Math.round(getSamplePeriod()), 1), 65535), buffer, 14);

			ByteUtils.writeShort(Math.round(getPositionScaler()), buffer, 16);
			// Range type 0 writes Integer.MAX_VALUE at offset 20; any other range type writes
			// 0x00800000.
			ByteUtils.writeInt(getPositionRangeType() == 0 ? Integer.MAX_VALUE : 0x00800000, buffer, 20);

			return buffer;
		}
	}
}
