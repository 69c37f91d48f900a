/*
 * Parses the reply to an I/O buffer assignment; it echoes only the group, base and slot numbers
 * from bytes 0, 1 and 2, and toString lists them in that order.
 */
package unnamed;

public class SetSlotIoBufferResponse extends Message implements Message.Response {
	
	public SetSlotIoBufferResponse(byte[] d) {
		super(MessageCode.SET_SLOT_IO_BUFFER, d);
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
