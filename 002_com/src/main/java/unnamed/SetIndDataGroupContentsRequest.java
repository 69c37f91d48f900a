/*
 * Builds or parses a request that fills a data group with entities, each given by three 64-bit
 * ids. The group id is at byte 0, the entity count at byte 3 and the ids from byte 4, so two
 * entities take 4 + 2×24 = 52 bytes; getSystemIds and toString both decode count×3 longs.
 */
package unnamed;

public class SetIndDataGroupContentsRequest extends Message implements Message.Request {
	
	public SetIndDataGroupContentsRequest(byte dataGroupId, byte numEntities, long[] systemIds) {
		super(DataMsgType.SET_IND_DATA_GROUP_CONTENTS, 4+(numEntities*8*3));
		writePayload(dataGroupId, numEntities, systemIds);
	}
	
	public SetIndDataGroupContentsRequest(byte[] d) {
		super(DataMsgType.SET_IND_DATA_GROUP_CONTENTS, d);
	}
	
	public byte getDataGroupId() {
		return getByte(0);
	}
	
	public byte getNumEntities() {
		return getByte(3);
	}
	
	public long[] getSystemIds() {
		return getLongs(4, getNumEntities()*3);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", dataGroupId=");
		sb.append(getDataGroupId());
		sb.append(", numEntities=");
		sb.append(getNumEntities());
		sb.append(", systemIds=[");
		long[] sysids = getSystemIds();
		for (int i = 0; i < getNumEntities()*3; i++) {
			sb.append("0x" + Long.toHexString(sysids[i]) + ", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	private void writePayload(byte dataGroupId, byte numEntities, long[] systemIds) {
		writeDataGroupId(dataGroupId);
		writeNumEntities(numEntities);
		if (numEntities > 0) writeSystemIds(systemIds);
		
		rewindBuffer();
	}
	
	private void writeDataGroupId(byte dataGroupId) {
		setByte(0, dataGroupId);
	}
	
	private void writeNumEntities(byte numEntities) {
		setByte(3, numEntities);
	}
	
	/**
	 * The whole array is copied unclamped, so it should hold exactly numEntities×3 ids to fit the
	 * sized payload and match what getSystemIds reads back.
	 */
	private void writeSystemIds(long[] systemIds) {
		setLongsLimit(4, systemIds, systemIds.length);
	}
	
}
