/*
 * Decodes a data-group reply: group id in byte 0, status in byte 1, system id count in byte 3, and
 * system id data filling the rest of the payload from offset 4.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class IndDataGroupInfoResponse extends Message implements Message.Response
{
    public IndDataGroupInfoResponse(byte[] msg)
    {
        super(DataMsgType.GET_IND_DATA_GROUP_INFO, msg);
    }

    public byte getDataGroupId()
    {
        return getByte(0);
    }

    public byte getStatus()
    {
        return getByte(1);
    }

    public byte getNumSystemIds()
    {
        return getByte(3);
    }

    public byte[] getSystemIdData()
    {
        // Everything past the 4 header bytes is returned, so a payload of 20 gives 16 bytes, and
        // one of 4 or less gives an empty array.
        int size = getPayloadLength() - 4;
        return size > 0 ? getBytes2(4, size) : new byte[0];
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", dataGroupId=");
        buf.append(getDataGroupId());
        buf.append(", status=");
        buf.append(getStatus());
        buf.append(", numSystemIds=");
        buf.append(getNumSystemIds());
        if (getNumSystemIds() > 0)
        {
            buf.append(", systemIdData=[");
            buf.append(IpAddressUtils.joinBytes(getSystemIdData(), " ", 16));
            buf.append("]");
        }
        return buf.toString();
    }
}
