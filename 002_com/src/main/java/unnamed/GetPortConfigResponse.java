/*
 * Decodes a port-configuration reply: the request's four location bytes at offsets 0 to 3, a
 * status byte at 8, a short length at 10 and that many bytes of configuration data from offset 12.
 * Bytes 4 to 7 and byte 9 have no reader here.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class GetPortConfigResponse extends Message implements Message.Response
{
    public GetPortConfigResponse(byte[] bytes)
    {
        super(MessageCode.GET_PORT_CONFIG, bytes);
    }

    public byte getGroupNumber()
    {
        return getByte(0);
    }

    public byte getBaseNumber()
    {
        return getByte(1);
    }

    public byte getSlotNumber()
    {
        return getByte(2);
    }

    public byte getPortId()
    {
        return getByte(3);
    }

    public byte getStatus()
    {
        return getByte(8);
    }

    public short getConfigDataSize()
    {
        return readShort(10);
    }

    /**
     * The count comes from the length field, so a length of 5 returns the five bytes at offsets 12
     * to 16.
     */
    public byte[] getConfigData()
    {
        return getBytes2(12, getConfigDataSize());
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", groupNumber=");
        buf.append(getGroupNumber());
        buf.append(", baseNumber=");
        buf.append(getBaseNumber());
        buf.append(", slotNumber=");
        buf.append(getSlotNumber());
        buf.append(", portId=");
        buf.append(getPortId());
        buf.append(", status=");
        buf.append(getStatus());
        buf.append(", configDataSize=");
        buf.append(getConfigDataSize());
        buf.append(", configData=[");
        buf.append(IpAddressUtils.joinBytes(getConfigData(), " ", 16));
        buf.append("]");
        return buf.toString();
    }
}
