package com.renlalio.common.model.ftp;

/**
 * Specifies the offset and number of entries in an object data block
 * for an object instance.
 */
public class OffsetRange {
	private int offset;
	private int numEntries;

	/** Default Constructor */
	public OffsetRange() {
		offset = -1;
		numEntries = 0;
	}

	/**
	 * Constructor with arguments.
	 */
	public OffsetRange(int dataOffset,
	int numDataEntries) {
		offset = dataOffset;
		numEntries = numDataEntries;
	}

	/** Gets the offset. */
	public int getOffset() {
		return offset;
	}

	/** Gets the number of data entries . */
	public int getNumEntries() {
		return numEntries;
	}

	/** Returns string representation of object. */
	@Override
	public String toString() {
		// The text starts with ", offset=" and has no class or leading label.
		StringBuffer buf = new StringBuffer();
		buf.append(", offset=");
		buf.append(getOffset());
		buf.append(", numEntries=");
		buf.append(getNumEntries());
		return buf.toString();
	}
}
