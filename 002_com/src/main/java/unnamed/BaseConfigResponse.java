/*
 * Wraps a configure-base reply, reads its group number from byte 0 and adds it to the parent's
 * text in toString.
 */
package unnamed;

public class BaseConfigResponse extends Message implements Message.Response {
	
	public BaseConfigResponse(byte[] bytes) {
		super(MessageCode.CONFIGURE_BASE, bytes);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", baseNumber=");
		return sb.toString();
	}
}
