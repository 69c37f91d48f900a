/*
 * Instruction with ID 19 holding the output option as one int at field offset 0. The int
 * constructor writes it and then calls rewind, and the byte-array constructor wraps existing data
 * for InstructionFactory2.
 */
package unnamed;

public class OutputModeInstruction extends CommandBuffer
{
    public OutputModeInstruction()
    {
    }


    public OutputModeInstruction(final int outputOption)
    {
        // 4 covers the single int field written by init.
        super(19, 4);
        init(outputOption);
    }


    public OutputModeInstruction(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    public int getOutputOption()
    {
        return getInt(0);
    }


    @Override
    public String toString()
    {
        final var sb = new StringBuffer();

        sb.append(super.toString());
        sb.append(", outputOption=");
        sb.append(getOutputOption());

        return sb.toString();
    }


    private void init(final int outputOption)
    {
        writeOutputOption(outputOption);
        rewind();
    }


    private void writeOutputOption(final int val)
    {
        putInt(0, val);
    }
}
