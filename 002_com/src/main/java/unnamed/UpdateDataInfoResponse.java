/*
 * Parses the reply to a value update, reading the 64-bit system id at offset 0 and a status byte
 * at offset 25.
 */
package unnamed;

public class UpdateDataInfoResponse extends Message implements Message.Response {
	
	public UpdateDataInfoResponse(byte[] d) {
		super(DataMsgType.UPDATE_DATA_INFO, d);
	}
	
	public long getSystemId() {
		return getLong(0);
	}
	
	public byte getStatus() {
		return getByte(25);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", systemId=");
		sb.append("0x" + Long.toHexString(getSystemId()));
		sb.append(", status=");
		sb.append(getStatus());
		return sb.toString();
	}
	
}
