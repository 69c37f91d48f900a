/*
 * Reads a config-version reply: group, base and slot in bytes 0 to 2, and the version as an int at
 * offset 4.
 */
package unnamed;

public class GetModConfigVersionResponse extends Message implements Message.Response {
	
	public GetModConfigVersionResponse(byte[] payload) {
		super(MessageCode.GET_MOD_CONFIG_VERSION, payload);
	}
	
	/**
	 * The int getters widen a signed byte, so a stored 0xC8 returns -56.
	 */
	public int getGroupNumber() {
		return getByte(0);
	}
	
	public int getBaseNumber() {
		return getByte(1);
	}
	
	public int getSlotNumber() {
		return getByte(2);
	}
	
	public int getConfigVersion() {
		return readInt(4);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=" + getGroupNumber());
		sb.append(", baseNumber=" + getBaseNumber());
		sb.append(", slotNumber=" + getSlotNumber());
		sb.append(", configVersion=" + getConfigVersion());
		return sb.toString();
	}
}
