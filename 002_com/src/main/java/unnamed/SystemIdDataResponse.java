/*
 * Decodes a system-id data reply: status in byte 1, id count in byte 3, and raw id data from
 * offset 4 to the end of the payload, which toString shows as bytes.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class SystemIdDataResponse extends Message implements Message.Response
{
    public SystemIdDataResponse(byte[] msg)
    {
        super(DataMsgType.GET_SYSTEM_ID_DATA, msg);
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
        // The length is the payload length minus the 4 header bytes, so a 36-byte payload yields
        // 32 data bytes.
        return getBytes2(4, getPayloadLength() - 4);
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", status=");
        buf.append(getStatus());
        buf.append(", numSystemIds=");
        buf.append(getNumSystemIds());
        buf.append(", systemIdData=[");
        buf.append(IpAddressUtils.joinBytes(getSystemIdData(), " ", 16));
        buf.append("]");
        return buf.toString();
    }
}
