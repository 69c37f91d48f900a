package com.renlalio.common.model.ftp;

/**
 * Specifies the address range of an instance data block in the
 * memory map and its corresponding system ID and data type.
 */
public class AddressRange implements Comparable {
	/**
	 * Describes one data block in the memory map. startAddr, lastAddr and numBytes are set
	 * independently; nothing here keeps numBytes equal to lastAddr - startAddr + 1. dataType is
	 * fixed at construction.
	 */
	private int startAddr = 0;
	private int lastAddr = 0;
	private int numBytes = 0;
	private long systemId = 0;
	private int dataType = 0;

	/** Default Constructor */
	public AddressRange() {}

	/**
	 * Constructor with arguments.
	 */
	public AddressRange(int startAddr,
	int lastAddr,
	int numBytes,
	long systemId,
	int dataType) {
		this.startAddr = startAddr;
		this.lastAddr = lastAddr;
		this.numBytes = numBytes;
		this.systemId = systemId;
		this.dataType = dataType;
	}

	/** Gets the start address of data block in the memory map. */
	public int getStartAddr() {
		return startAddr;
	}

	/** Gets the last address of data block in the memory map. */
	public int getLastAddr() {
		return lastAddr;
	}

	/** Gets the number of bytes in data block. */
	public int getNumBytes() {
		return numBytes;
	}

	/** Gets the system address of data in data block. */
	public long getSystemId() {
		return systemId;
	}

	/** Gets the data Type of data in data block. */
	public int getDataType() {
		return dataType;
	}

	/**
	 * Set the first address used by instance data block.
	 *
	 * @param addr the first address used by instance data block.
	 */
	public void setStartAddr(int addr) {
		this.startAddr = addr;
	}

	/**
	 * Set the last address used by instance data block.
	 *
	 * @param addr the last address used by instance data block.
	 */
	public void setLastAddr(int addr) {
		this.lastAddr = addr;
	}

	/**
	 * Set the number of bytes used by instance data block.
	 *
	 * @param numBytes the number of bytes used by instance data block.
	 */
	public void setNumBytes(int numBytes) {
		this.numBytes = numBytes;
	}

	/**
	 * Set the system ID used by instance data block.
	 *
	 * @param sysId the system ID.
	 */
	public void setSystemId(long sysId) {
		this.systemId = sysId;
	}

	/**
	 * Compares this object with the specified object for
	 * order by start address.
	 * Returns a negative integer, zero, or a positive
	 * integer as this object is less than, equal to,
	 * or greater than the specified object.
	 *
	 * @param anotherAddrRange the AddressRange object to compare with
	 * @return a negative integer, zero, or a positive
	 * 		integer as this object is less than, equal to,
	 * 		or greater than the specified object.
	 */
	@Override
	public int compareTo(Object anotherAddrRange) {
		// Only the start address is compared, so ranges with the same start compare as 0 even if
		// their other fields differ. A sorted set would keep just one of them. An argument that is
		// not an AddressRange also gives 0 rather than an exception.
		int result = 0;

		if (anotherAddrRange instanceof AddressRange) {
			if (this.getStartAddr() > ((AddressRange) anotherAddrRange).getStartAddr()) {
				result = 1;
			} else if (this.getStartAddr() < ((AddressRange) anotherAddrRange).getStartAddr()) {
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
		// The system id is printed in decimal here, unlike DataEntry, which uses hex.
		StringBuffer buf = new StringBuffer();
		buf.append("startAddr=");
		buf.append(getStartAddr());
		buf.append("lastAddr=");
		buf.append(getLastAddr());
		buf.append(", numBytes=");
		buf.append(getNumBytes());
		buf.append(", systemId=");
		buf.append(getSystemId());
		buf.append(", dataType=");
		buf.append(getDataType());
		return buf.toString();
	}
}
