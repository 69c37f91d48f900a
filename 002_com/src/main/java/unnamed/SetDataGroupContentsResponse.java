/*
 * Parses the reply to a data-group assignment: the group id at byte 0, a status byte at byte 1 and
 * the echoed id count at byte 3, all three printed by toString.
 */
package unnamed;

public class SetDataGroupContentsResponse extends Message implements Message.Response {
	
	public SetDataGroupContentsResponse(byte[] d) {
		super(DataMsgType.SET_DATA_GROUP_CONTENTS, d);
	}
	
	public byte getDataGroupId() {
		return getByte(0);
	}
	
	public byte getStatus() {
		return getByte(1);
	}
	
	public byte getNumSystemIds() {
		return getByte(3);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", dataGroupId=");
		sb.append(getDataGroupId());
		sb.append(", status=");
		sb.append(getStatus());
		sb.append(", numSystemIds=");
		sb.append(getNumSystemIds());
		return sb.toString();
	}
	
}
