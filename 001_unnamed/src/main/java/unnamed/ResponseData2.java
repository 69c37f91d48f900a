/*
 * Holds a raw byte array and a four-byte value; toString prints only the first two bytes of that
 * value.
 */
package unnamed;

public class ResponseData2 {
	private byte[] data;
	private byte[] intValue = new byte[4];
	
	public String toString() {
		return "ResponseData [intValue=" + intValue[0] + " " + intValue[1]+" ]";
	}
	public void setData(byte[] value) {
		data = value;	
	}
	public byte[] getIntValue() {
		return intValue;
	}

	public void setIntValue(byte[] value) {
		intValue = value;
	}
}
