/*
 * Assembles one byte frame by joining a fixed 4-byte header, a settable payload, a fixed 40-byte
 * block and a settable trailer, in that order.
 */
package unnamed;

public class FrameBuilder {
	private final byte[] header = {0x6f, 0x00, (byte)0xA5, 0x01 };
	private byte[] payload = new byte[4];
	private byte[] trailer = new byte[396];
	private final byte[] footer = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x04,0x02,0x00,0x00,0x00,0x00,0x00, (byte)0xB2,0x00,(byte)0x95,0x01,0x10,0x03,0x20,0x04,0x24,0x67,0x30,0x03};
	public FrameBuilder() {
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
	public void setTrailer(byte[] trailer) {
		this.trailer = trailer;
	}
		
	/**
	 * With the default arrays the result is 4 + 4 + 40 + 396 = 444 bytes; a null payload or
	 * trailer makes its length lookup throw NullPointerException.
	 */
	public byte[] build() {
		byte[] data = new byte[header.length+payload.length];
		System.arraycopy(header, 0, data, 0, header.length);
		System.arraycopy(payload, 0, data, header.length, payload.length);
		byte[] data2 = new byte[data.length+footer.length];
		System.arraycopy(data, 0, data2, 0, data.length);
		System.arraycopy(footer, 0, data2, data.length, footer.length);
		byte[] data3 = new byte[data2.length+trailer.length];
		System.arraycopy(data2, 0, data3, 0, data2.length);
		System.arraycopy(trailer, 0, data3, data2.length, trailer.length);
		return data3;
	}
	
}
