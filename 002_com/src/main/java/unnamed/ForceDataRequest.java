/*
 * Builds or parses a query for forced data on one system; the 12-byte payload carries the 64-bit
 * system id at offset 4, and the build path writes that id and then rewinds the buffer so the
 * message reads from its start.
 */
package unnamed;

public class ForceDataRequest extends Message implements Message.Request {
	
	public ForceDataRequest(long systemId) {
		super(DataMsgType.QUERY_FORCE_DATA, 12);
		buildPayload(systemId);
	}
	
	public ForceDataRequest(byte[] d) {
		super(DataMsgType.QUERY_FORCE_DATA, d);
	}
	
	public long getSystemId() {
		return getLong(4);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", systemId=");
		sb.append("0x" + Long.toHexString(getSystemId()));
		return sb.toString();
	}
	
	private void buildPayload(long systemId) {
		writeSystemId(systemId);
		
		rewindBuffer();
	}
	
	private void writeSystemId(long systemId) {
		setLong(4, systemId);
	}
	
}
