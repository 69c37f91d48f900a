/*
 * Parses a configure-slot request: group, base and slot in bytes 0 to 2, a module id as an int at
 * 4, then four buffer addresses and four buffer sizes.
 */
package unnamed;

public class SlotConfigRequest extends Message implements Message.Request {
	
	public SlotConfigRequest(byte[] payload) {
		super(MessageCode.CONFIGURE_SLOT, payload);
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
	
	/**
	 * Reads four ints from offset 8, covering bytes 8 to 23.
	 */
	public int[] getIoBufferAddr() {
		return getInts(8, 4);
	}
	
	/**
	 * Reads four shorts from offset 24, covering bytes 24 to 31, directly after the addresses.
	 */
	public short[] getIoBufferSize() {
		return getShorts(24, 4);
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
		sb.append(", ioBufferAddr=");
		sb.append(java.util.Arrays.toString(getIoBufferAddr()));
		sb.append(", ioBufferSize=");
		sb.append(java.util.Arrays.toString(getIoBufferSize()));
		return sb.toString();
	}
}
