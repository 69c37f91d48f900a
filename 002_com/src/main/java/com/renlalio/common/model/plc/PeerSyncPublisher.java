/*
 * Publisher side of a PeerSync module. It adds element counts for the first and second messages
 * and a duplicate publisher bit operand to the base class. It also extends the inherited tag list
 * so that tag collection covers that bit. The device name shows the global id it broadcasts.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class defines the behavior of a PeerSync Module
 * that is acting as a Publisher
 */
public class PeerSyncPublisher  extends PeerSync {
	/**
	 * Number of elements published.
	 */
	private int elements = 1;
	/**
	 * Number of elements published on second message.
	 */
	private int secondElements = 1;

	/**
	 * Duplicate Publisher Bit.
	 */
	private AdcDataOperand duplicatePublisherBit = null;

	public PeerSyncPublisher() {
	}

	@XmlElement public int getElements() {
		return elements;
	}
	@XmlElement public int getSecondElements() {
		return secondElements;
	}

	/**
	 * Returned through the inherited resolveOperand, in the same way as the base class operands.
	 */
	@XmlElement public AdcDataOperand getDuplicatePublisherBit() {
		return resolveOperand(duplicatePublisherBit);
	}

	public void setElements(int elements) {
		this.elements = elements;
	}
	public void setSecondElements(int secondElements) {
		this.secondElements = secondElements;
	}

	public void setDuplicatePublisherBit(AdcDataOperand duplicatePublisherBit) {
		this.duplicatePublisherBit = duplicatePublisherBit;
	}


	@Override protected String getImageKey() {
		return "pronet_pub";
	}

	@Override public String getTypeName() {
		return "ProNET Publisher";
	}

	/**
	 * The base class builds the list as enable, data, second data, and this appends the duplicate
	 * publisher bit, giving four entries in that order.
	 */
	@Override public ArrayList<AdcDataOperand> getTags() {
		ArrayList<AdcDataOperand> tags = super.getTags();
		tags.add(getDuplicatePublisherBit());
		return tags;
	}

	/**
	 * The global id comes from setGlobalId, or from setIdNumber while it is still negative.
	 */
	@Override public String getDeviceName() {
		return "Publisher" + "\n" + "Broadcasting Global Id: " + getGlobalId();
	}
}
