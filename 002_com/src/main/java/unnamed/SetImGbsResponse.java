package unnamed;

/**
 * Answer to SET_IM_GBS: status byte 0 (0 success) and the firmware version int at 4.
 */
public class SetImGbsResponse extends Message implements Message.Response {
	public SetImGbsResponse(byte[] bytes) {
		super(MessageCode.SET_IM_GBS, bytes);
	}

	public boolean isSuccess() {
		return getByte(0) == 0;
	}

	public int getFirmwareVersion() {
		return readInt(4);
	}

	@Override
	public String toString() {
		return super.toString() + ", status=" + getByte(0) + ", version=0x" + Integer.toHexString(getFirmwareVersion());
	}
}
