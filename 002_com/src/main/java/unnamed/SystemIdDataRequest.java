/*
 * Encodes a request for data on a list of system ids, a count in byte 3 and the ids as longs from
 * offset 4, or wraps an encoded request and reads both back.
 */
package unnamed;

public class SystemIdDataRequest extends Message implements Message.Request
{
    public SystemIdDataRequest(byte numSystemIds, long[] systemIds)
    {
        // Four header bytes plus eight per id, so 2 ids give 20 bytes.
        super(DataMsgType.GET_SYSTEM_ID_DATA, 4 + numSystemIds * 8);
        initialize(numSystemIds, systemIds);
    }

    public SystemIdDataRequest(byte[] msg)
    {
        super(DataMsgType.GET_SYSTEM_ID_DATA, msg);
    }

    public byte getNumSystemIds()
    {
        return getByte(3);
    }

    public long[] getSystemIds()
    {
        return getLongs(4, getNumSystemIds());
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", numSystemIds=");
        buf.append(getNumSystemIds());
        buf.append(", systemIds=[");
        long[] sysids = getSystemIds();
        for (int i = 0; i < getNumSystemIds(); i++)
        {
            buf.append("0x" + Long.toHexString(sysids[i]) + ", ");
        }
        buf.append("]");
        return buf.toString();
    }

    private void initialize(byte numSystemIds, long[] systemIds)
    {
        setNumSystemIds(numSystemIds);
        // With a count of 0 the array is never read, so it may be null.
        if (numSystemIds > 0)
        {
            setSystemIds(systemIds);
        }
        rewindBuffer();
    }

    private void setNumSystemIds(byte value)
    {
        setByte(3, value);
    }

    private void setSystemIds(long[] values)
    {
        // The limit passed here is the array length, not the count byte, so the caller must keep
        // the two equal.
        setLongsLimit(4, values, values.length);
    }
}
