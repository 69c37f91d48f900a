/*
 * Read-only reply with ID 12 holding four ints at field offsets 0, 4, 8 and 12. These are the two
 * breakpoints and the output option, in the same layout as the ID 11 instruction, followed by a
 * status. toString prints the breakpoints in hex and the other two fields in decimal.
 */
package unnamed;

public class DualBreakpointStatusResponse extends CommandBuffer
{
    private DualBreakpointStatusResponse()
    {
    }


    public DualBreakpointStatusResponse(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    public int getBreakpoint1()
    {
        return getInt(0);
    }


    public int getBreakpoint2()
    {
        return getInt(4);
    }


    public int getOutputOption()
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
        sb.append(", breakpoint1=0x");
        sb.append(Integer.toHexString(getBreakpoint1()));
        sb.append(", breakpoint2=0x");
        sb.append(Integer.toHexString(getBreakpoint2()));
        sb.append(", outputOption=");
        sb.append(getOutputOption());
        sb.append(", status=");
        sb.append(getStatus());

        return sb.toString();
    }
}
