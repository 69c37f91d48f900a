/*
 * Builds or parses a request that assigns 64-bit system ids to a data group. The group id is at
 * byte 0, the id count at byte 3 and the ids from byte 4, so the size is 4 plus eight per id, and
 * three ids give 28 bytes. The getters and toString read the count back from byte 3 to know how
 * many ids to decode.
 */
package unnamed;

public class SetDataGroupContentsRequest extends Message implements Message.Request {
	
	public SetDataGroupContentsRequest(byte dataGroupId, byte numSystemIds, long[] systemIds) {
		super(DataMsgType.SET_DATA_GROUP_CONTENTS, 4+(numSystemIds*8));
		writePayload(dataGroupId, numSystemIds, systemIds);
	}
	
	public SetDataGroupContentsRequest(byte[] d) {
		super(DataMsgType.SET_DATA_GROUP_CONTENTS, d);
	}
	
	public byte getDataGroupId() {
		return getByte(0);
	}
	
	public byte getNumSystemIds() {
		return getByte(3);
	}
	
	public long[] getSystemIds() {
		return getLongs(4, getNumSystemIds());
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", dataGroupId=");
		sb.append(getDataGroupId());
		sb.append(", numSystemIds=");
		sb.append(getNumSystemIds());
		sb.append(", systemIds=[");
		long[] sysids = getSystemIds();
		for (int i = 0; i < getNumSystemIds(); i++) {
			sb.append("0x" + Long.toHexString(sysids[i]) + ", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	private void writePayload(byte dataGroupId, byte numSystemIds, long[] systemIds) {
		writeDataGroupId(dataGroupId);
		// The count must be stored before the ids, because writeSystemIds reads it back from byte
		// 3 to cap how many ids it copies.
		writeNumSystemIds(numSystemIds);
		// A count of zero skips the id write, so systemIds is not touched and may then be empty or
		// null.
		if (numSystemIds > 0) writeSystemIds(systemIds);
		
		rewindBuffer();
	}
	
	private void writeDataGroupId(byte dataGroupId) {
		setByte(0, dataGroupId);
	}
	
	private void writeNumSystemIds(byte numSystemIds) {
		setByte(3, numSystemIds);
	}
	
	private void writeSystemIds(long[] systemIds) {
		// Writes at most as many elements of systemIds as the id count stored at byte 3.
		setLongsLimit(4, systemIds, Math.min(systemIds.length, getNumSystemIds()));
	}
	
}
