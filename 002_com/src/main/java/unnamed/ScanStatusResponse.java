/*
 * Read-only reply with ID 16 made of four ints: scan mode at field offset 0, two program counters
 * at 4 and 8, and a status at 12. InstructionFactory2 builds it from a byte array. toString shows
 * the counters in hex and the scan mode and status in decimal.
 */
package unnamed;

public class ScanStatusResponse extends CommandBuffer
{
    private ScanStatusResponse()
    {
    }


    public ScanStatusResponse(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    public int getScanMode()
    {
        return getInt(0);
    }


    public int getPgmCounter1()
    {
        return getInt(4);
    }


    public int getPgmCounter2()
    {
        return getInt(8);
    }


    public int getStatus()
    {
        return getInt(12);
    }


    @Override
    public String toString()
    {
        var sb = new StringBuffer();

        sb.append(super.toString());
        sb.append(", scanMode=");
        sb.append(getScanMode());
        sb.append(", pgmCounter1=0x");
        sb.append(Integer.toHexString(getPgmCounter1()));
        sb.append(", pgmCounter2=0x");
        sb.append(Integer.toHexString(getPgmCounter2()));
        sb.append(", status=");
        sb.append(getStatus());

        return sb.toString();
    }
}
