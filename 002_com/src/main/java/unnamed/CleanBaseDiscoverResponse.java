/*
 * Response message for CLEAN_BASE_DISCOVER wrapping received bytes; the group number is payload
 * byte 0, just after the 12-byte header, and toString adds it to the header summary.
 */
package unnamed;

public class CleanBaseDiscoverResponse extends Message implements Message.Response{

    public CleanBaseDiscoverResponse(byte[] data) {
        super(MessageCode.CLEAN_BASE_DISCOVER, data);
    }

    public byte getGroupNumber() {
		return this.getByte(0);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		buf.append(", groupNumber=");
		buf.append(this.getGroupNumber());
		buf.append(", baseNumber=");
		return buf.toString();
    }
}
