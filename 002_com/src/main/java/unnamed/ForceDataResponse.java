package unnamed;

/**
 * Answer to QUERY_FORCE_DATA: the system id long at 4, as in the request, and the force enabled
 * flag at byte 12 (nonzero when forced).
 */
public class ForceDataResponse extends Message implements Message.Response {
	public ForceDataResponse(byte[] d) {
		super(DataMsgType.QUERY_FORCE_DATA, d);
	}

	public long getSystemId() {
		return getLong(4);
	}

	public Boolean getEnabled() {
		return Boolean.valueOf(getByte(12) != 0);
	}

	@Override
	public String toString() {
		return super.toString() + ", systemId=0x" + Long.toHexString(getSystemId()) + ", enabled=" + getEnabled();
	}
}
