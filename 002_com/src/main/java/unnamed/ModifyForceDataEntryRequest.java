/*
 * Encodes a request to change one forced-data entry, or wraps an encoded one. The entry is
 * identified by a long system id at offset 4, with an active flag at 12. One constructor follows
 * the flag with an int value length and the other with the value bytes themselves. Both leave
 * offsets 0 to 3 unwritten and call rewindBuffer last.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class ModifyForceDataEntryRequest extends Message implements Message.Request
{
    public ModifyForceDataEntryRequest(long systemId, byte activeFlag, int valueLength)
    {
        // The 17 bytes are 4 leading bytes, 8 for the id, 1 for the flag and 4 for the int length.
        super(DataMsgType.MODIFY_FORCE_DATA_ENTRY, 17);
        initialize(systemId, activeFlag, valueLength);
    }

    public ModifyForceDataEntryRequest(long systemId, byte activeFlag, byte[] value, int valueLength)
    {
        // The size grows with the value, so a valueLength of 2 gives 4 + 9 + 2 = 15 bytes.
        super(DataMsgType.MODIFY_FORCE_DATA_ENTRY, 4 + 9 + valueLength);
        initialize(systemId, activeFlag, value, valueLength);
    }

    public ModifyForceDataEntryRequest(byte[] msg)
    {
        super(DataMsgType.MODIFY_FORCE_DATA_ENTRY, msg);
    }

    public long getSystemId()
    {
        return getLong(4);
    }

    public byte getActiveFlag()
    {
        return getByte(12);
    }

    public byte[] getValue()
    {
        return getValueBytes();
    }

    public byte[] getValueBytes()
    {
        // Reads from offset 13 to the end of the payload, the region that both encoding forms
        // write after the flag.
        return getBytes2(13, getPayloadLength() - 13);
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", systemId=");
        buf.append("0x" + Long.toHexString(getSystemId()));
        buf.append(", activeFlag=");
        buf.append(getActiveFlag());
        buf.append(", value=[");
        buf.append(IpAddressUtils.joinBytes(getValue(), " ", 16));
        buf.append("]");
        return buf.toString();
    }

    private void initialize(long systemId, byte activeFlag, int valueLength)
    {
        setSystemId(systemId);
        setActiveFlag(activeFlag);
        setValueLength(valueLength);
        rewindBuffer();
    }

    private void initialize(long systemId, byte activeFlag, byte[] value, int valueLength)
    {
        setSystemId(systemId);
        setActiveFlag(activeFlag);
        setValue(value, valueLength);
        rewindBuffer();
    }

    private void setSystemId(long value)
    {
        setLong(4, value);
    }

    private void setActiveFlag(byte value)
    {
        setByte(12, value);
    }

    private void setValueLength(int value)
    {
        setInt(13, value);
    }

    private void setValue(byte[] values, int length)
    {
        setBytesLimit(13, values, length);
    }
}
