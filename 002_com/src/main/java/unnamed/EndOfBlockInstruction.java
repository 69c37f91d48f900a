/*
 * Instruction with ID 13 and no payload fields, either newly built or wrapped from bytes by
 * InstructionFactory2.
 */
package unnamed;

public class EndOfBlockInstruction extends CommandBuffer
{
    public EndOfBlockInstruction()
    {
        super(13, 0);
        init();
    }


    public EndOfBlockInstruction(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    private void init()
    {
        rewind();
    }
}
