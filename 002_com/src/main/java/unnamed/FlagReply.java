package unnamed;

/**
 * Reply for id 14, the CPU's answer to the end-of-block instruction (13): the status int is its only field.
 */
public class FlagReply extends CommandBuffer
{
    public FlagReply(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }

    public int getStatus()
    {
        return getInt(0);
    }

    @Override
    public String toString()
    {
        return super.toString() + ", status=" + getStatus();
    }
}
