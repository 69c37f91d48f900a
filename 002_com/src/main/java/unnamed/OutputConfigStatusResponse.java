/*
 * Read-only reply with ID 8 whose output option is at field offset 0 and status at offset 4.
 * toString prints both in decimal, and InstructionFactory2 builds it from a byte array.
 */
package unnamed;

public class OutputConfigStatusResponse extends CommandBuffer
{
    private OutputConfigStatusResponse()
    {
    }


    public OutputConfigStatusResponse(byte[] buffer, int offset)
    {
        super(buffer, offset);
    }


    public int getOutputOption()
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
        sb.append(", outputOption=");
        sb.append(getOutputOption());
        sb.append(", status=");
        sb.append(getStatus());

        return sb.toString();
    }
}
