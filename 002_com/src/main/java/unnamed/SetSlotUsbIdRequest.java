/*
 * Parses a received request that assigns a USB id to a slot: the group, base and slot numbers are
 * in bytes 0–2 and the id is in byte 3. Only a byte-array constructor exists.
 */
package unnamed;

public class SetSlotUsbIdRequest extends Message implements Message.Request {
	
	public SetSlotUsbIdRequest(byte[] d) {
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
	
	public byte getUsbId() {
		return getByte(3);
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
		sb.append(", usbId=");
		sb.append(getUsbId());
		return sb.toString();
	}
	
}
