/*
 * Instruction with ID 1 carrying one breakpoint as an int at field offset 0. The int constructor
 * writes it through putInt and then calls rewind, and the byte-array constructor wraps existing
 * data for InstructionFactory2.
 */
package unnamed;

public class SingleBreakpointInstruction extends CommandBuffer
{
    private SingleBreakpointInstruction()
    {
    }


    public SingleBreakpointInstruction(final int breakpoint)
    {
        // 1 matches the factory's case label, and 4 is the size of the breakpoint field.
        super(1, 4);
        init(breakpoint);
    }


    public SingleBreakpointInstruction(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    public int getBreakpoint()
    {
        return getInt(0);
    }


    @Override
    public String toString()
    {
        final var sb = new StringBuffer();

        sb.append(super.toString());
        sb.append(", breakpoint=0x");
        sb.append(Integer.toHexString(getBreakpoint()));

        return sb.toString();
    }


    private void init(final int breakpoint)
    {
        writeBreakpoint(breakpoint);
        rewind();
    }


    private void writeBreakpoint(final int val)
    {
        putInt(0, val);
    }
}
