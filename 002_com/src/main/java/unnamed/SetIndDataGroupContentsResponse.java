/*
 * Parses the reply to an entity data-group assignment: the group id at byte 0, a status byte at
 * byte 1 and the echoed entity count at byte 3, all printed by toString.
 */
package unnamed;

public class SetIndDataGroupContentsResponse extends Message implements Message.Response {
	
	public SetIndDataGroupContentsResponse(byte[] d) {
		super(DataMsgType.SET_IND_DATA_GROUP_CONTENTS, d);
	}
	
	public byte getDataGroupId() {
		return getByte(0);
	}
	
	public byte getStatus() {
		return getByte(1);
	}
	
	public byte getNumEntities() {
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
		sb.append(", numEntities=");
		sb.append(getNumEntities());
		return sb.toString();
	}
	
}
