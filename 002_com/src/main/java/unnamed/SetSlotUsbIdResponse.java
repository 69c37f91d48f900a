/*
 * Parses the reply to a USB id assignment; it echoes the group, base and slot numbers from bytes
 * 0, 1 and 2 but has no id field.
 */
package unnamed;

public class SetSlotUsbIdResponse extends Message implements Message.Response {
	
	public SetSlotUsbIdResponse(byte[] d) {
		super(MessageCode.SET_SLOT_USB_ID, d);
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
