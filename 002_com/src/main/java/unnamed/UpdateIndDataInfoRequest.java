/*
 * Builds or parses a value update addressed by three 64-bit ids instead of one; the ids fill
 * offsets 0–23 and the value starts at 24. As in the single-id form, the build constructors size
 * the payload from the value width (25, 28 or 24 plus valLen), write the ids and then the value,
 * and rewind. Readers decode exactly three ids and treat every byte past offset 24 as the value.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class UpdateIndDataInfoRequest extends Message implements Message.Request {
	
	public UpdateIndDataInfoRequest(long[] systemIds, byte value) {
		super(DataMsgType.UPDATE_IND_DATA_INFO, 25);
		writePayloadByte(systemIds, value);
	}
	
	public UpdateIndDataInfoRequest(long[] systemIds, int value) {
		super(DataMsgType.UPDATE_IND_DATA_INFO, 28);
		writePayloadInt(systemIds, value);
	}
	
	public UpdateIndDataInfoRequest(long[] systemIds, byte[] value, int valLen) {
		super(DataMsgType.UPDATE_IND_DATA_INFO, 24+valLen);
		writePayloadBytes(systemIds, value, valLen);
	}
	
	public UpdateIndDataInfoRequest(byte[] d) {
		super(DataMsgType.UPDATE_IND_DATA_INFO, d);
	}
	
	public long[] getSystemIds() {
		return getLongs(0, 3);
	}
	
	public byte[] getValue() {
		return getValueBytes();
	}
	
	public byte[] getValueBytes() {
		return getBytes2(24, getPayloadLength()-24);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", systemIds=[");
		long[] sysids = getSystemIds();
		for (int i = 0; i < 3; i++) {
			sb.append("0x" + Long.toHexString(sysids[i]) + ", ");
		}
		sb.append("]");
		sb.append(", value=[");
		sb.append(IpAddressUtils.joinBytes(getValue(), " ", 16));
		sb.append("]");
		return sb.toString();
	}
	
	private void writePayloadByte(long[] systemIds, byte value) {
		writeSystemIds(systemIds);
		writeValueByte(value);
		rewindBuffer();
	}
	
	private void writePayloadInt(long[] systemIds, int value) {
		writeSystemIds(systemIds);
		writeValueInt(value);
		rewindBuffer();
	}
	
	private void writePayloadBytes(long[] systemIds, byte[] value, int valLen) {
		writeSystemIds(systemIds);
		writeValueBytes(value, valLen);
		rewindBuffer();
	}
	
	/**
	 * The whole array is written, so it needs exactly three ids: fewer leave id slots unwritten,
	 * and more would reach past offset 24 into the value area.
	 */
	private void writeSystemIds(long[] systemIds) {
		setLongsLimit(0, systemIds, systemIds.length);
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
