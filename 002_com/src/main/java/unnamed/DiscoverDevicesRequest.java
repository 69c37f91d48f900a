package unnamed;

/**
 * Device discovery sent by the program: the IPv4 address to answer to in bytes 0 to 3 and its
 * port as a short at 4 (0 means the device's default reply port).
 */
public class DiscoverDevicesRequest extends Message implements Message.Request {
	public DiscoverDevicesRequest(byte[] buffer) {
		super(MessageCode.DISCOVER_DEVICES, buffer);
	}

	public byte[] getIp() {
		return getBytes2(0, 4);
	}

	public short getPort() {
		return readShort(4);
	}
}
