/*
 * Decodes a module run-time data reply that repeats the request's fields, the location bytes 0 to
 * 3 and an int module id at 4, plus a short data size at offset 8. The data that the size counts
 * has no reader here, and toString prints only these header fields.
 */
package unnamed;

public class ModuleRunTimeDataResponse extends Message implements Message.Response
{
    public ModuleRunTimeDataResponse(byte[] msg)
    {
        super(DataMsgType.GET_MODULE_RUN_TIME_DATA, msg);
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

    public byte getDataType()
    {
        return getByte(3);
    }

    public int getModuleId()
    {
        return readInt(4);
    }

    /**
     * Read from offsets 8 and 9, straight after the module id.
     */
    public short getDataSize()
    {
        return readShort(8);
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
        buf.append(", dataType=");
        buf.append(getDataType());
        buf.append(", moduleId=");
        buf.append(getModuleId());
        buf.append(", dataSize=");
        buf.append(getDataSize());
        return buf.toString();
    }
}
