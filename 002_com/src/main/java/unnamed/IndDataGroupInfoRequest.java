/*
 * Encodes a four-byte request that names one data group by its id in byte 0, or wraps an encoded
 * request; initialize does not write bytes 1 to 3.
 */
package unnamed;

public class IndDataGroupInfoRequest extends Message implements Message.Request
{
    public IndDataGroupInfoRequest(byte dataGroupId)
    {
        super(DataMsgType.GET_IND_DATA_GROUP_INFO, 4);
        initialize(dataGroupId);
    }

    public IndDataGroupInfoRequest(byte[] msg)
    {
        super(DataMsgType.GET_IND_DATA_GROUP_INFO, msg);
    }

    /**
     * Reads the id back from byte 0 in either construction form.
     */
    public byte getDataGroupId()
    {
        return getByte(0);
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", dataGroupId=");
        buf.append(getDataGroupId());
        return buf.toString();
    }

    private void initialize(byte dataGroupId)
    {
        setDataGroupId(dataGroupId);
        rewindBuffer();
    }

    private void setDataGroupId(byte value)
    {
        setByte(0, value);
    }
}
