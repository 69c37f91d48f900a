package unnamed;

/**
 * A device's answer to DISCOVER_DEVICES: device id int at 0, record count int at 4, device type
 * int at 8, MAC in bytes 12 to 17, then the IP address, subnet mask (16 bytes each, IPv4 in the
 * first 4) at 18 and 34, the service port short at 50, the gateway (16 bytes) at 52 and the device
 * name from 68.
 */
public class DiscoverDevicesResponse extends Message implements Message.Response {
	public DiscoverDevicesResponse(int deviceId, int count, int deviceType, byte[] mac, byte[] ip,
			byte[] subnet, short port, byte[] gateway, byte[] name) {
		super(MessageCode.DISCOVER_DEVICES, 68 + name.length);
		setInt(0, deviceId);
		setInt(4, count);
		setInt(8, deviceType);
		setBytesLimit(12, mac, 6);
		setBytesLimit(18, ip, 16);
		setBytesLimit(34, subnet, 16);
		setShort(50, port);
		setBytesLimit(52, gateway, 16);
		setBytes(68, name);
		rewindBuffer();
	}

	public DiscoverDevicesResponse(byte[] buffer) {
		super(MessageCode.DISCOVER_DEVICES, buffer);
	}
}
