package unnamed;

/**
 * Writes a port configuration: group, base and slot bytes 0 to 2, port id byte 3 (as in
 * GetPortConfigRequest), the data group type byte 4, the buffer length short at 6 and the buffer
 * from 8. The answer is a SetPortConfigResponse.
 */
public class SetPortConfigRequest extends Message implements Message.Request {
	public SetPortConfigRequest(byte groupNumber, byte baseNumber, byte slotNumber, byte dgType,
			int portNumber, short bufferLength, byte[] buffer) {
		super(MessageCode.SET_PORT_CONFIG, 8 + bufferLength);
		setByte(0, groupNumber);
		setByte(1, baseNumber);
		setByte(2, slotNumber);
		setByte(3, (byte) portNumber);
		setByte(4, dgType);
		setShort(6, bufferLength);
		setBytesLimit(8, buffer, bufferLength);
		rewindBuffer();
	}

	public SetPortConfigRequest(byte[] bytes) {
		super(MessageCode.SET_PORT_CONFIG, bytes);
	}

	@Override
	public String toString() {
		return super.toString() + ", group=" + getByte(0) + ", base=" + getByte(1) + ", slot=" + getByte(2)
				+ ", port=" + getByte(3) + ", length=" + readShort(6);
	}
}
