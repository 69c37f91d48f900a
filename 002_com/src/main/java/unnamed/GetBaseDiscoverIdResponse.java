/*
 * Reads a discover-id reply: group and base numbers in bytes 0 and 1, a status byte at 3, and
 * module ids from offset 4 on.
 */
package unnamed;

public class GetBaseDiscoverIdResponse extends Message implements Message.Response {
	
	public GetBaseDiscoverIdResponse(byte[] bytes) {
		super(MessageCode.GET_BASE_DISCOVER_ID, bytes);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getBaseNumber() {
		return getByte(1);
	}
	
	public byte getStatus() {
		return getByte(3);
	}
	
	/**
	 * Status 2 means busy and 0 means ready; any other value makes both checks false.
	 */
	public boolean isBusy() {
		return getStatus() == 2;
	}
	
	public boolean isReady() {
		return getStatus() == 0;
	}
	
	public int getBasecopModId() {
		return readInt(4);
	}
	
	public int getSecondModId() {
		return readInt(8);
	}
	
	public int getCpuModId() {
		return readInt(12);
	}
	
	public int[] getSlotModIds() {
		return getIntsTail(16);
	}
	
	/**
	 * Starts at offset 4, so it includes the three ids at 4, 8 and 12 that getSlotModIds (from 16)
	 * leaves out.
	 */
	public int[] getModIds() {
		return getIntsTail(4);
	}
	
	/**
	 * Reads an int at 4 and then unsigned shorts from 8, which reads the bytes from 8 differently
	 * from getSecondModId and getCpuModId; the int comes first in the result.
	 */
	public int[] getAllModIds() {
		int id1 = readInt(4);
		int[] ids = getUnsignedShorts(8);
		int[] result = new int[ids.length + 1];
		result[0] = id1;
		System.arraycopy(ids, 0, result, 1, ids.length);
		return result;
	}
	
	@Override
	public String toString() {
		String str =  super.toString() +
				", groupNumber=" + getGroupNumber() +
				", baseNumber=" + getBaseNumber() +
				", basecopModId=" + getBasecopModId() +
				", cpuModId=" + getCpuModId() +
				", slotModIds=[";
		int[] slotModIds = getSlotModIds();
		for (int i = 0; i < slotModIds.length; i++) {
			str += slotModIds[i] + ", ";
		}
		str += "]";
		return str;
	}
}
