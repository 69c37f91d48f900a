package com.renlalio.common.model.ftp;

import unnamed.AddressFormat;

/**
 * DataEntry represents a data entry in an instance data block.
 */
public class DataEntry implements Comparable {
	/**
	 * Type 0 holds an int and type 1 a byte, both in value; type 2 holds bytes. bytes starts as an
	 * empty array so toString can read its length on scalar entries. Passing null to setBytes
	 * removes that guarantee.
	 */
	private int type = 0;
	private long systemId;
	private int value;
	private byte[] bytes = new byte[0];

	/**
	 * DataEntry Constructor for a byte value.
	 */
	public DataEntry(long systemId, byte value) {
		// The byte is sign-extended into value.
		this(1, systemId);
		this.value = value;
	}

	/**
	 * DataEntry Constructor for an int value.
	 */
	public DataEntry(long systemId, int value) {
		this(0, systemId);
		this.value = value;
	}

	/**
	 * DataEntry Constructor for a byte array value.
	 */
	public DataEntry(long systemId, byte[] bytes) {
		this(2, systemId);
		// The array is stored by reference, so later changes by the caller show through.
		this.bytes = bytes;
	}

	/**
	 * DataEntry Constructor with the entry type.
	 */
	DataEntry(int type, long systemId) {
		this.type = type;
		this.systemId = systemId;
	}

	/** Gets the data type. */
	public int getType() {
		return type;
	}

	/** Gets the system ID. */
	public long getSystemId() {
		return systemId;
	}

	/** Gets the value of the instance. */
	public int getValue() {
		return value;
	}

	/** Gets the array of bytes. */
	public byte[] getBytes() {
		return bytes;
	}

	/** Sets the value of the instance. */
	public void setValue(int value) {
		this.value = value;
	}

	/** Sets the array of bytes. */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Compares this object with the specified object for
	 * order by system id.
	 * Returns a negative integer, zero, or a positive
	 * integer as this object is less than, equal to,
	 * or greater than the specified object.
	 *
	 * @param anotherDataEntry the DataEntry object to compare
	 * @return a negative integer, zero, or a positive
	 * integer as this object is less than, equal to,
	 * or greater than the specified object.
	 */
	public int compareBySystemId(DataEntry anotherDataEntry) {
		// Orders first by address type, then by the system id after AddressFormat.withoutLowByte.
		// Ids that match on both compare as 0 even if their low bytes differ. compareTo casts its
		// argument, so a non-DataEntry throws ClassCastException.
		int result = 0;

		long thisSystemId = this.getSystemId();
		long anotherSystemId = anotherDataEntry.getSystemId();
		int thisType = AddressFormat.getAddressType(thisSystemId);
		int anotherType = AddressFormat.getAddressType(anotherSystemId);
		long thisNode = AddressFormat.withoutLowByte(thisSystemId);
		long anotherNode = AddressFormat.withoutLowByte(anotherSystemId);

		if (thisType > anotherType) {
			result = 1;
		} else if (thisType < anotherType) {
			result = -1;
		} else {
			if (thisNode > anotherNode) {
				result = 1;
			} else if (thisNode < anotherNode) {
				result = -1;
			} else {
				result = 0;
			}
		}
		return result;
	}

	/** Returns string representation of object. */
	@Override
	public String toString() {
		// Each entry's text begins on a new line, with the system id in hex.
		StringBuffer buf = new StringBuffer();
		buf.append("\nsystemId=0x");
		buf.append(Long.toHexString(systemId));
		buf.append(", value=");
		buf.append(value);
		buf.append(", numBytes=");
		buf.append(bytes.length);
		return buf.toString();
	}

	/**
	 * Compares this object with the specified object for
	 * order by system id.
	 * Returns a negative integer, zero, or a positive
	 * integer as this object is less than, equal to,
	 * or greater than the specified object.
	 *
	 * @param object the DataEntry object to compare
	 * @return a negative integer, zero, or a positive
	 * integer as this object is less than, equal to,
	 * or greater than the specified object.
	 */
	@Override
	public int compareTo(Object object) { return compareBySystemId((DataEntry) object); }
}
