/*
 * Reads a configure-slot reply, taking the group, base and slot numbers from bytes 0 to 2 and
 * adding them to the parent's text in toString.
 */
package unnamed;

public class SlotConfigResponse extends Message implements Message.Response {
	
	public SlotConfigResponse(byte[] bytes) {
		super(MessageCode.CONFIGURE_SLOT, bytes);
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
