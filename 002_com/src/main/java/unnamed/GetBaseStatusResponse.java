/*
 * Reads a base-status reply: group, base, slot count and base status in bytes 0 to 3, followed by
 * per-slot status bytes.
 */
package unnamed;

public class GetBaseStatusResponse extends Message implements Message.Response {
	
	public GetBaseStatusResponse(byte[] bytes) {
		super(MessageCode.GET_BASE_STATUS, bytes);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getBaseNumber() {
		return getByte(1);
	}
	
	public byte getNumOfSlots() {
		return getByte(2);
	}
	
	public byte getBaseStatus() {
		return getByte(3);
	}
	
	/**
	 * Always copies 11 bytes, offsets 4 to 14, whatever getNumOfSlots reports.
	 */
	public byte[] getSlotStatus() {
		return getBytes2(4, 11);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", baseNumber=");
		sb.append(getBaseNumber());
		sb.append(", numOfSlots=");
		sb.append(getNumOfSlots());
		sb.append(", baseStatus=");
		sb.append(getBaseStatus());
		sb.append(", slotStatus=");
		sb.append(java.util.Arrays.toString(getSlotStatus()));
		return sb.toString();
	}
}
