package unnamed;

/**
 * Answer to MODIFY_FORCE_DATA_ENTRY: the system id long at 4 and the force status at byte 12
 * (0 done, 1 and 2 refused).
 */
public class ModifyForceDataEntryResponse extends Message implements Message.Response {
	public ModifyForceDataEntryResponse(byte[] msg) {
		super(DataMsgType.MODIFY_FORCE_DATA_ENTRY, msg);
	}

	public long getSystemId() {
		return getLong(4);
	}

	public byte getStatus() {
		return getByte(12);
	}

	@Override
	public String toString() {
		return super.toString() + ", systemId=0x" + Long.toHexString(getSystemId()) + ", status=" + getStatus();
	}
}
