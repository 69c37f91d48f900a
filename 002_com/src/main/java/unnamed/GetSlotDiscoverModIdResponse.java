package unnamed;

/**
 * Answer to GET_SLOT_DISCOVER_MOD_ID: group, base and slot bytes 0 to 2, status byte 3 (0 found),
 * the module id int at 4, its version int at 8, the length of the module's I2C information record
 * as an int at 12 and the record from 16.
 */
public class GetSlotDiscoverModIdResponse extends Message implements Message.Response {
	public GetSlotDiscoverModIdResponse(byte[] bytes) {
		super(MessageCode.GET_SLOT_DISCOVER_MOD_ID, bytes);
	}

	public byte getStatus() {
		return getByte(3);
	}

	public boolean isSuccess() {
		return getStatus() == 0;
	}

	public int getModuleId() {
		return readInt(4);
	}

	public int getModuleVersion() {
		return readInt(8);
	}

	/**
	 * Null when the module has no record.
	 */
	public byte[] getModuleI2cData() {
		int length = getPayloadLength() >= 16 ? readInt(12) : 0;
		return length > 0 ? getBytes2(16, length) : null;
	}

	@Override
	public String toString() {
		return super.toString() + ", status=" + getStatus() + ", moduleId=" + getModuleId()
				+ ", version=0x" + Integer.toHexString(getModuleVersion());
	}
}
