/*
 * Encodes an eight-byte port-configuration request. Group, base and slot numbers and a port id
 * fill bytes 0 to 3, and an int word fills bytes 4 to 7. The byte-array constructor wraps an
 * encoded message instead. The getters read the four location bytes back from either form, while
 * the word has no reader and toString leaves it out.
 */
package unnamed;

public class GetPortConfigRequest extends Message implements Message.Request
{
    public GetPortConfigRequest(byte groupNumber, byte baseNumber, byte slotNumber, byte portId, int word)
    {
        super(MessageCode.GET_PORT_CONFIG, 8);
        populate(groupNumber, baseNumber, slotNumber, portId, word);
    }

    /**
     * Takes the encoded bytes as they stand; nothing in this class checks that they hold eight
     * bytes.
     */
    public GetPortConfigRequest(byte[] bytes)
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
        return buf.toString();
    }

    /**
     * Writes each field at its fixed offset and calls rewindBuffer only after the last write.
     */
    private void populate(byte groupNumber, byte baseNumber, byte slotNumber, byte portId, int word)
    {
        setGroupNumber(groupNumber);
        setBaseNumber(baseNumber);
        setSlotNumber(slotNumber);
        setPortId(portId);
        setWord(word);
        rewindBuffer();
    }

    private void setGroupNumber(byte groupNumber)
    {
        setByte(0, groupNumber);
    }

    private void setBaseNumber(byte baseNumber)
    {
        setByte(1, baseNumber);
    }

    private void setSlotNumber(byte slotNumber)
    {
        setByte(2, slotNumber);
    }

    private void setPortId(byte id)
    {
        setByte(3, id);
    }

    private void setWord(int word)
    {
        setInt(4, word);
    }
}
