package unnamed;

/**
 * Answer to SET_DEVICE_INFO: the device's MAC in bytes 0 to 5 and the result int at 8 (0 done).
 */
public class SetDeviceInfoResponse extends Message implements Message.Response {
	public SetDeviceInfoResponse(byte[] mac, int result) {
		super(MessageCode.SET_DEVICE_INFO, 12);
		setBytesLimit(0, mac, 6);
		setInt(8, result);
		rewindBuffer();
	}

	public SetDeviceInfoResponse(byte[] buffer) {
		super(MessageCode.SET_DEVICE_INFO, buffer);
	}
}
