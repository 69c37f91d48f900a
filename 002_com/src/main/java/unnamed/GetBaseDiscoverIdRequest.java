/*
 * Builds or parses a 4-byte discover-id request with the group number in byte 0 and the base
 * number in byte 1; bytes 2 and 3 are never written here.
 */
package unnamed;

public class GetBaseDiscoverIdRequest extends Message implements Message.Request {
	
	public GetBaseDiscoverIdRequest(byte groupNumber, byte baseNumber) {
		super(MessageCode.GET_BASE_DISCOVER_ID, 4);
		writeConfig(groupNumber, baseNumber);
	}
	
	/**
	 * Parses a received payload; the getters read the same two bytes that the building constructor
	 * writes.
	 */
	public GetBaseDiscoverIdRequest(byte[] payload) {
		super(MessageCode.GET_BASE_DISCOVER_ID, payload);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getBaseNumber() {
		return getByte(1);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", baseNumber=");
		sb.append(getBaseNumber());
		return sb.toString();
	}
	
	private void writeConfig(byte groupNumber, byte baseNumber) {
		setGroupNumber(groupNumber);
		setBaseNumber(baseNumber);
		rewindBuffer();
	}
	
	private void setGroupNumber(byte groupNumber) {
		setByte(0, groupNumber);
	}
	
	private void setBaseNumber(byte baseNumber) {
		setByte(1, baseNumber);
	}
}
