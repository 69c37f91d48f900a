/*
 * Instruction with ID 11 that carries two breakpoints and an output option as three ints at field
 * offsets 0, 4 and 8. The int constructor writes those fields through putInt and then calls
 * rewind. The byte-array constructor wraps existing data, and InstructionFactory2 uses it when the
 * leading ID is 11. The getters read the same offsets either way.
 */
package unnamed;

public class DualBreakpointInstruction extends CommandBuffer
{
    private DualBreakpointInstruction()
    {
    }


    public DualBreakpointInstruction(final int bp1, final int bp2, final int outputOption)
    {
        // 11 matches the ID on which InstructionFactory2 switches. 12 equals the three 4-byte
        // fields that init writes.
        super(11, 12);
        init(bp1, bp2, outputOption);
    }


    public DualBreakpointInstruction(final byte[] buffer, final int offset)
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


    @Override
    public String toString()
    {
        final var sb = new StringBuffer();

        sb.append(super.toString());
        sb.append(", breakpoint1=0x");
        sb.append(Integer.toHexString(getBreakpoint1()));
        sb.append(", breakpoint2=0x");
        sb.append(Integer.toHexString(getBreakpoint2()));
        sb.append(", outputOption=");
        sb.append(getOutputOption());

        return sb.toString();
    }


    private void init(final int bp1, final int bp2, final int outputOption)
    {
        writeBreakpoint1(bp1);
        writeBreakpoint2(bp2);
        writeOutputOption(outputOption);
        rewind();
    }


    private void writeBreakpoint1(final int val)
    {
        putInt(0, val);
    }


    private void writeBreakpoint2(final int val)
    {
        putInt(4, val);
    }


    private void writeOutputOption(final int val)
    {
        putInt(8, val);
    }
}
