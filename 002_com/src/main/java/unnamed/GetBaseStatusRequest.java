/*
 * Parses a base-status request whose group and base numbers sit in bytes 0 and 1; it has only the
 * parsing constructor.
 */
package unnamed;

public class GetBaseStatusRequest extends Message implements Message.Request {
	
	public GetBaseStatusRequest(byte[] payload) {
		super(MessageCode.GET_BASE_STATUS, payload);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getBaseNumber() {
		return getByte(1);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", baseNumber=");
		sb.append(getBaseNumber());
		return sb.toString();
	}
}
