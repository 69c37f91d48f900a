package unnamed;

/**
 * This class represents the data returned by a MessageCommand.GET_SYSTEM_STATUS command.
 * <p>
 * The data is two shorts and an int in the following order:
 * </p>
 * <ul>
 * <li>message counter</li>
 * <li>eventUpdate</li>
 * <li>eventMode</li>
 * </ul>
 */
public class SystemStatus extends BaseMessage implements Message.Response{

    /**
     * Constructor.
     *
     * @param data to be interpreted by this message
     */
    public SystemStatus(byte[] data){
        super(MessageCommand.GET_SYSTEM_STATUS, data);
    }

    /**
     * Get msgId2
     *
     * @return msgId2 (message counter)
     */
    @Override
    public short getMsgId2() {
        return readShort(0);
    }

    /**
     * @return the short at offset 2
     */
    public short getEventUpdate() {
        return readShort(2);
    }

    /**
     * @return the event mode bits (int at offset 4)
     */
    public int getEventMode() {
        return readInt(4);
    }
    /**
     * Low 8 bits of the event mode, e.g. 0x00400123 gives 0x23.
     */
    public int getEventModeByte() {
        return getEventMode() & 0xFF;
    }
    /**
     * A status is valid when it holds at least the counter, the event update and the event mode.
     */
    public boolean isValid() {
        return getPayloadLength() >= 8;
    }

    /**
     * The additional status data the CPU sends after the event mode.
     */
    public byte[] getSystemStatus() {
        return getBytes2(8, getPayloadLength() - 8);
    }

    public boolean isEventBitSet(){
    	// Tests bit 22 (mask 0x400000) of the event mode; the low byte returned by
    	// getEventModeByte is not involved.
    	return (getEventMode() & 0x400000) != 0 ;
    }

    /**
     * Return a description of this object
     *
     * @return this object as text
     */
    @Override
    public String toString() {
        StringBuffer retval;

        retval = new StringBuffer();
        retval.append(super.toString());
        retval.append(", counter=");
        retval.append(getMsgId2());
        retval.append(", eventUpdate=");
        retval.append(getEventUpdate());
        retval.append(", eventMode=");
        // Printed without leading zeros; a negative mode shows all 8 hex digits.
        retval.append("0x"+Integer.toHexString(getEventMode()));
        
        return retval.toString();
    }
}
