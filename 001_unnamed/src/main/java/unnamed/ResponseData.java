/*
 * Holds a response payload. setData also keeps its first four bytes as a big-endian int, which
 * toString reports.
 */
package unnamed;

public class ResponseData {

	private byte[] data;
	private int intValue;
	
	@Override
	public String toString() {
		return "ResponseData [intValue=" + intValue + "]";
	}
	
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
		if (data != null && data.length >= 4) {
			this.intValue = java.nio.ByteBuffer.wrap(data, 0, 4).getInt();
		}
	}
	
}
