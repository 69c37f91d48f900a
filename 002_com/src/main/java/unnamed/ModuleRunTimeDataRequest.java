/*
 * Decodes a module run-time data request from encoded bytes only, since no constructor builds one.
 * Group, base and slot numbers and a data type sit in bytes 0 to 3, then an int module id at
 * offset 4.
 */
package unnamed;

public class ModuleRunTimeDataRequest extends Message implements Message.Request
{
    public ModuleRunTimeDataRequest(byte[] msg)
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

    /**
     * The id takes offsets 4 to 7, right after the four single-byte fields.
     */
    public int getModuleId()
    {
        return readInt(4);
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
        return buf.toString();
    }
}
