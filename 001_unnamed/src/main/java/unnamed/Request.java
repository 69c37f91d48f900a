package unnamed;

/**
 * EtherNet/IP RegisterSession request, the first message sent on a new connection. The device
 * answers with the 28-byte reply whose session handle (bytes 4-7) the configuration frame carries.
 */
public class Request {

	/**
	 * Command 0x0065, length 4, session 0, status 0, sender context 0, options 0, then protocol
	 * version 1 and option flags 0. Multi-byte fields are little-endian.
	 */
	public byte[] toBytes() {
		byte[] data = new byte[28];
		data[0] = 0x65;
		data[2] = 0x04;
		data[24] = 0x01;
		return data;
	}
}
