/*
 * Subscriber side of a PeerSync module. It stores a status bit and a data mismatch bit operand,
 * and overrides the base status bit accessors, which otherwise ignore the value and return null.
 * Both bits are appended to the inherited tag list.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class defines the behavior of a PeerSync Module
 * that is acting as a Subscriber.
 */
public class PeerSyncSubscriber  extends PeerSync {
	/**
	 * Status Bit.
	 */
	private AdcDataOperand statusBit = null;
	/**
	 * Data Mismatch Bit.
	 */
	private AdcDataOperand dataMismatchBit = null;

	public PeerSyncSubscriber() {
	}

	@Override @XmlElement public AdcDataOperand getStatusBit() {
		return resolveOperand(statusBit);
	}
	@XmlElement public AdcDataOperand getDataMismatchBit() {
		return resolveOperand(dataMismatchBit);
	}

	@Override public void setStatusBit(AdcDataOperand statusBit) {
		this.statusBit = statusBit;
	}
	public void setDataMismatchBit(AdcDataOperand dataMismatchBit) {
		this.dataMismatchBit = dataMismatchBit;
	}

	@Override protected String getImageKey() {
		return "pronet_sub";
	}

	@Override public String getTypeName() {
		return "ProNET Subscriber";
	}

	/**
	 * The result has five entries in order: enable, data, second data, status bit, mismatch bit.
	 */
	@Override public ArrayList<AdcDataOperand> getTags() {
		ArrayList<AdcDataOperand> tags = super.getTags();
		tags.add(getStatusBit());
		tags.add(getDataMismatchBit());
		return tags;
	}

	/**
	 * Shows the global id this subscriber listens for, on a second line.
	 */
	@Override public String getDeviceName() {
		return "Subscriber" + "\n" + "Listening For Global Id: " + getGlobalId();
	}
}
