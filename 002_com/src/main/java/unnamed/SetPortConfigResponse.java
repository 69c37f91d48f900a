/*
 * Reads a set-port-config reply: group, base, slot and port id in bytes 0 to 3, and a status at
 * byte 8. Bytes 4 to 7 are not read, and toString lists all five values after the parent's text.
 */
package unnamed;

public class SetPortConfigResponse extends Message implements Message.Response {
	
	public SetPortConfigResponse(byte[] bytes) {
		super(MessageCode.SET_PORT_CONFIG, bytes);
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
	
	public byte getPortId() {
		return getByte(3);
	}
	
	public byte getStatus() {
		return getByte(8);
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
		sb.append(", portId=");
		sb.append(getPortId());
		sb.append(", status=");
		sb.append(getStatus());
		return sb.toString();
	}
}
