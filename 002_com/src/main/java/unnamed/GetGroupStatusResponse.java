/*
 * Reads a group-status reply: group number at byte 0, base count at 3, group status at 4 and
 * per-base status bytes after that.
 */
package unnamed;

public class GetGroupStatusResponse extends Message implements Message.Response {
	
	public GetGroupStatusResponse(byte[] bytes) {
		super(MessageCode.GET_GROUP_STATUS, bytes);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getNumOfBases() {
		return getByte(3);
	}
	
	public byte getGroupStatus() {
		return getByte(4);
	}
	
	/**
	 * Always copies the 5 bytes at offsets 5 to 9, whatever getNumOfBases reports.
	 */
	public byte[] getBaseStatus() {
		return getBytes2(5, 5);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", numOfBases=");
		sb.append(getNumOfBases());
		sb.append(", groupStatus=");
		sb.append(getGroupStatus());
		sb.append(", baseStatus=");
		sb.append(java.util.Arrays.toString(getBaseStatus()));
		return sb.toString();
	}
}
