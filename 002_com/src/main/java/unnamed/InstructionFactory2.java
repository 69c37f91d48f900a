/*
 * Turns a byte array into the matching CommandBuffer subclass by reading the instruction ID as a
 * big-endian int (ByteBuffer's default order) at index 0 and switching on it. Odd IDs select
 * instruction classes and even IDs select reply or response classes. Each instruction class shown
 * passes its own case ID to its constructor, so the two must stay in step.
 */
package unnamed;

import java.nio.ByteBuffer;

public class InstructionFactory2
{
    public static CommandBuffer create(final byte[] buffer, final int offset)
    {
        final var bb = ByteBuffer.wrap(buffer);
        bb.rewind();

        // The instruction ID must be the first four bytes of either the command or the reply, therefore
        // we will always be looking at byte zero within the buffer
        final int instructionId = bb.getInt(0);

        return switch (instructionId)
        {
            case 1 -> new SingleBreakpointInstruction(buffer, offset);
            case 2 -> new SingleBreakpointStatusResponse(buffer, offset);
            case 3 -> new BreakpointCommand(buffer, offset);
            case 4 -> new BreakpointResponse(buffer, offset);
            case 5 -> new StartCommand(buffer, offset);
            case 6 -> new StatusReply2(buffer, offset);
            case 7 -> new OutputConfigInstruction(buffer, offset);
            case 8 -> new OutputConfigStatusResponse(buffer, offset);
            case 9 -> new OutputOptionInstruction(buffer, offset);
            case 10 -> new OutputOptionStatusResponse(buffer, offset);
            case 11 -> new DualBreakpointInstruction(buffer, offset);
            case 12 -> new DualBreakpointStatusResponse(buffer, offset);
            case 13 -> new EndOfBlockInstruction(buffer, offset);
            case 14 -> new FlagReply(buffer, offset);
            case 15 -> new NopInstruction2(buffer, offset);
            case 16 -> new ScanStatusResponse(buffer, offset);
            case 19 -> new OutputModeInstruction(buffer, offset);
            case 20 -> new OutputModeStatusResponse(buffer, offset);
            // IDs 17, 18 and every other unlisted value give null, so callers must check the
            // result before use.
            default -> null;
        };
    }
}
