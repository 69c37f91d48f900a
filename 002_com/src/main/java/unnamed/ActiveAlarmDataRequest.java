/*
 * Encodes a four-byte alarm-data request from a start and an end index, or wraps a message that is
 * already encoded; toString adds no fields beyond the base class.
 */
package unnamed;

public class ActiveAlarmDataRequest extends Message implements Message.Request
{
    public ActiveAlarmDataRequest(short startIndex, short endIndex)
    {
        super(DataMsgType.GET_ACTIVE_ALARM_DATA, 4);
        initialize(startIndex, endIndex);
    }

    public ActiveAlarmDataRequest(byte[] msg)
    {
        super(DataMsgType.GET_ACTIVE_ALARM_DATA, msg);
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        return buf.toString();
    }

    private void initialize(short startIndex, short endIndex)
    {
        setShort(0, startIndex);
        // Only the low byte of endIndex is kept, so 300 is sent as 44.
        setByte(2, (byte)endIndex);
        setByte(3, (byte)0);
        rewindBuffer();
    }
}
