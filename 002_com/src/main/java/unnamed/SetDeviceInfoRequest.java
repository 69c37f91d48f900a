package unnamed;

/**
 * Sets a device's network settings: its MAC in bytes 0 to 5, then the IPv4 address, mask and
 * gateway (4 bytes each) at 6, 10 and 14, and the device name from 18.
 */
public class SetDeviceInfoRequest extends Message implements Message.Request {
	public SetDeviceInfoRequest(byte[] buffer) {
		super(MessageCode.SET_DEVICE_INFO, buffer);
	}

	public byte[] getMac() {
		return getBytes2(0, 6);
	}

	public byte[] getIp() {
		return getBytes2(6, 4);
	}

	public byte[] getMask() {
		return getBytes2(10, 4);
	}

	public byte[] getGateway() {
		return getBytes2(14, 4);
	}

	public String getName() {
		return new String(getBytes2(18, getPayloadLength() - 18)).trim();
	}
}
