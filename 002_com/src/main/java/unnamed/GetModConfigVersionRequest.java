/*
 * Builds or parses a 4-byte config-version request addressed by group, base and slot in bytes 0 to
 * 2; the building constructor also passes the ids array to the parent.
 */
package unnamed;

public class GetModConfigVersionRequest extends Message implements Message.Request {
	
	public GetModConfigVersionRequest(int[] ids, int groupNumber, int baseNumber, int slotNumber) {
		super(ids, MessageCode.GET_MOD_CONFIG_VERSION, 4);
		writeAddress(groupNumber, baseNumber, slotNumber);
	}
	
	public GetModConfigVersionRequest(byte[] payload) {
		super(MessageCode.GET_MOD_CONFIG_VERSION, payload);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", GroupNumber=" + getGroupNumber());
		sb.append(", BaseNumber=" + getByte(1));
		sb.append(", SlotNumber=" + getByte(2));
		return sb.toString();
	}
	
	/**
	 * Each int is cut to a byte, so 200 is stored as -56 and reads back that way.
	 */
	private void writeAddress(int groupNumber, int baseNumber, int slotNumber) {
		setByte(0, (byte) groupNumber);
		setByte(1, (byte) baseNumber);
		setByte(2, (byte) slotNumber);
		rewindBuffer();
	}
}
