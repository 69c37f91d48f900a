/*
 * Holds one raw SRAM block read from a PLC, keyed by a system id, together with its length and
 * bytes. dataLen is stored separately from data and nothing ties it to data.length. The
 * two-argument constructor leaves data null until setData is called.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcTagDefine;

public class AdcPlcSramData implements Comparable<AdcPlcSramData> {

	private long systemId = 0;
	private int dataLen = 0;
	private byte[] data = null;
	
	public AdcPlcSramData() {}

	public AdcPlcSramData(long systemId, int dataLen) {
		this.systemId = systemId;
		this.dataLen = dataLen;
	}

	public AdcPlcSramData(long systemId, int dataLen, byte[] data) {
		this.systemId = systemId;
		this.dataLen = dataLen;
		this.data = data;
	}

	public long getSystemId() {
		return systemId;
	}

	public int getDataLen() {
		return dataLen;
	}

	public byte[] getData() {
		return data;
	}

	public void setSystemId(long systemId) {
		this.systemId = systemId;
	}

	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public int compareTo(AdcPlcSramData other) {
		return (int) (getSystemId() - other.getSystemId());
	}

	@Override
	public String toString() {
		// Prints the system id as the name of the TagDataType enum that getEnumBySysId maps it to,
		// not as the raw number.
		StringBuffer sb = new StringBuffer();
		sb.append("systemId=");
		sb.append(AdcTagDefine.TagDataType.getEnumBySysId(systemId).name());
		sb.append(", dataLen=");
		sb.append(dataLen);
		return sb.toString();
	}
}
