/*
 * Parses the reply to a slot configuration change, giving the group, base and slot numbers from
 * bytes 0, 1 and 2; it is keyed by a MessageCode rather than a data message type.
 */
package unnamed;

public class SetSlotConfigModIdResponse extends Message implements Message.Response {
	
	public SetSlotConfigModIdResponse(byte[] d) {
		super(MessageCode.SET_SLOT_CONFIG_MOD_ID, d);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getBaseNumber() {
		return getByte(1);
	}
	
	public byte getSlotNumber() {
		return getByte(2);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", baseNumber=");
		sb.append(getBaseNumber());
		sb.append(", slotNumber=");
		sb.append(getSlotNumber());
		return sb.toString();
	}
	
}
