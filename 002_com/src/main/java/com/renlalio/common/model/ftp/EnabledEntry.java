package com.renlalio.common.model.ftp;

/**
 * EnabledEntry represents an enable entry in an instance data block.
 */
public class EnabledEntry extends DataEntry {
	private boolean enabled;
	private int valueAddr;
	private int enableAddr;

	/**
	 * EnabledEntry Constructor for a byte value.
	 */
	public EnabledEntry(long systemId,
	int enabledAddr,
	boolean enabled,
	int valueAddr,
	byte value) {
		// Type codes match DataEntry: 1 for byte, 0 for int, 2 for byte array. The byte is
		// sign-extended into the int value, so (byte) 0xFF is stored as -1.
		this(1, systemId, enabledAddr, enabled, valueAddr);
		setValue(value);
	}

	/**
	 * EnabledEntry Constructor for an int value.
	 */
	public EnabledEntry(long systemId,
	int enabledAddr,
	boolean enabled,
	int valueAddr,
	int value) {
		this(0, systemId, enabledAddr, enabled, valueAddr);
		setValue(value);
	}

	/**
	 * EnabledEntry Constructor for a byte array value.
	 */
	public EnabledEntry(long systemId,
	int enabledAddr,
	boolean enabled,
	int valueAddr,
	byte[] bytes) {
		this(2, systemId, enabledAddr, enabled, valueAddr);
		setBytes(bytes);
	}

	/**
	 * EnabledEntry Constructor with the entry type.
	 */
	EnabledEntry(int type, long systemId, int enableAddr, boolean enabled, int valueAddr) {
		super(type, systemId);
		this.enableAddr = enableAddr;
		this.enabled = enabled;
		this.valueAddr = valueAddr;
	}

	/** Gets the enabled state of the instance. */
	public boolean getEnabled() {
		return enabled;
	}

	/** Gets the enabled entry address. */
	public int getEnableAddr() {
		return enableAddr;
	}

	/** Gets the value entry address. */
	public int getValueAddr() {
		return valueAddr;
	}

	/** Returns string representation of object. */
	@Override
	public String toString() {
		// Both addresses are printed in hex, after the base entry fields.
		StringBuffer buf = new StringBuffer(super.toString());
		buf.append(", enableAddr=0x");
		buf.append(Integer.toHexString(enableAddr));
		buf.append(", enabled=");
		buf.append(enabled);
		buf.append(", valueAddr=0x");
		buf.append(Integer.toHexString(valueAddr));
		return buf.toString();
	}
}
