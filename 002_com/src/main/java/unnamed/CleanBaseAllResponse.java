/*
 * Response counterpart for CLEAN_BASE_ALL: wraps received bytes as they are and reads the group
 * number from payload byte 0, frame offset 12.
 */
package unnamed;

public class CleanBaseAllResponse extends Message implements Message.Response {

    public CleanBaseAllResponse(byte[] data) {
		super(MessageCode.CLEAN_BASE_ALL, data);
	}

	public byte getGroupNumber() {
		return this.getByte(0);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		buf.append(", groupNumber=");
		buf.append(this.getGroupNumber());
		buf.append(", baseNumber=");
		return buf.toString();
	}

}
