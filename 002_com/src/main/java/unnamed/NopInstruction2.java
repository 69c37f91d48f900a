/*
 * Instruction with ID 15 and no payload fields. A new instance only calls rewind once it is
 * constructed.
 */
package unnamed;

public class NopInstruction2 extends CommandBuffer
{
    public NopInstruction2()
    {
        super(15, 0);
        init();
    }


    public NopInstruction2(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    private void init()
    {
        rewind();
    }
}
