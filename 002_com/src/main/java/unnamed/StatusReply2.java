package unnamed;

/**
 * Reply for id 6, the CPU's answer to the start command (5): the status int is its only field.
 */
public class StatusReply2 extends CommandBuffer
{
    public StatusReply2(byte[] buffer, int offset)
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
