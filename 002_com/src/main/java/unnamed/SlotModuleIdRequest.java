/*
 * Parses a set-slot-module-id request: group, base and slot numbers in bytes 0 to 2 and the module
 * id as an int at offset 4, all shown in toString.
 */
package unnamed;

public class SlotModuleIdRequest extends Message implements Message.Request {
	
	public SlotModuleIdRequest(byte[] payload) {
		super(MessageCode.SET_SLOT_CONFIG_MOD_ID, payload);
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
	
	public int getModuleId() {
		return readInt(4);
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
		sb.append(", moduleId=");
		sb.append(getModuleId());
		return sb.toString();
	}
}
