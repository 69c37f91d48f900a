/*
 * Builds or parses a request that writes one value for a system: the 64-bit system id at offset 0
 * and the value from offset 24, with bytes 8–23 left as allocated. Three build constructors size
 * the payload to the value's width (25 for a byte, 28 for an int, 24 plus valLen for raw bytes)
 * and all rewind afterwards. The payload carries no type for the value, so getValue returns every
 * byte past offset 24.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class UpdateDataInfoRequest extends Message implements Message.Request {
	
	public UpdateDataInfoRequest(long systemId, byte value) {
		super(DataMsgType.UPDATE_DATA_INFO, 25);
		writePayloadByte(systemId, value);
	}
	
	public UpdateDataInfoRequest(long systemId, int value) {
		super(DataMsgType.UPDATE_DATA_INFO, 28);
		writePayloadInt(systemId, value);
	}
	
	public UpdateDataInfoRequest(long systemId, byte[] value, int valLen) {
		super(DataMsgType.UPDATE_DATA_INFO, 24+valLen);
		writePayloadBytes(systemId, value, valLen);
	}
	
	public UpdateDataInfoRequest(byte[] d) {
		super(DataMsgType.UPDATE_DATA_INFO, d);
	}
	
	public long getSystemId() {
		return getLong(0);
	}
	
	public byte[] getValue() {
		return getValueBytes();
	}
	
	public byte[] getValueBytes() {
		// The length is the payload size minus the 24-byte prefix: the int form gives 28 − 24 = 4
		// bytes and the byte form gives 1.
		return getBytes2(24, getPayloadLength()-24);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", systemId=");
		sb.append("0x" + Long.toHexString(getSystemId()));
		sb.append(", value=[");
		sb.append(IpAddressUtils.joinBytes(getValue(), " ", 16));
		sb.append("]");
		return sb.toString();
	}
	
	private void writePayloadByte(long systemId, byte value) {
		writeSystemId(systemId);
		writeValueByte(value);
		rewindBuffer();
	}
	
	private void writePayloadInt(long systemId, int value) {
		writeSystemId(systemId);
		writeValueInt(value);
		rewindBuffer();
	}
	
	private void writePayloadBytes(long systemId, byte[] value, int valLen) {
		writeSystemId(systemId);
		writeValueBytes(value, valLen);
		rewindBuffer();
	}
	
	private void writeSystemId(long systemId) {
		setLong(0, systemId);
	}
	
	private void writeValueByte(byte value) {
		setByte(24, value);
	}
	
	private void writeValueInt(int value) {
		setInt(24, value);
	}
	
	private void writeValueBytes(byte[] value, int valLen) {
		setBytesLimit(24, value, valLen);
	}
	
}
