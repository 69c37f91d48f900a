/*
 * Read-only reply with ID 1's partner, ID 2, holding the breakpoint at field offset 0 and a status
 * at 4. toString prints the breakpoint in hex and the status in decimal.
 */
package unnamed;

public class SingleBreakpointStatusResponse extends CommandBuffer
{
    private SingleBreakpointStatusResponse()
    {
    }


    public SingleBreakpointStatusResponse(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    public int getBreakpoint()
    {
        return getInt(0);
    }


    public int getStatus()
    {
        return getInt(4);
    }


    @Override
    public String toString()
    {
        var sb = new StringBuffer();

        sb.append(super.toString());
        sb.append(", breakpoint=0x");
        sb.append(Integer.toHexString(getBreakpoint()));
        sb.append(", status=");
        sb.append(getStatus());

        return sb.toString();
    }
}
