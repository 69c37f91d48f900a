/*
 * Parses a received request that sets a slot's I/O buffers: the group, base and slot at bytes 0–2,
 * four 32-bit addresses at offsets 4–19 and four 16-bit sizes at 20–27, so the payload must span
 * at least 28 bytes. It has no build constructor, and toString prints both arrays.
 */
package unnamed;

import java.util.Arrays;

public class SetSlotIoBufferRequest extends Message implements Message.Request {
	
	public SetSlotIoBufferRequest(byte[] d) {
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
	
	public int[] getIoBufferAddr() {
		return getInts(4, 4);
	}
	
	public short[] getIoBufferSize() {
		return getShorts(20, 4);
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
		sb.append(", ioBufferAddr=");
		sb.append(Arrays.toString(getIoBufferAddr()));
		sb.append(", ioBufferSize=");
		sb.append(Arrays.toString(getIoBufferSize()));
		return sb.toString();
	}
	
}
