/*
 * Decodes a received breakpoint reply, reading a breakpoint address and then a status int from the
 * payload after the command header.
 */
package unnamed;

public class BreakpointResponse extends CommandBuffer {
  
  private BreakpointResponse() {}

  public BreakpointResponse(byte[] data, int length) {
    super(data, length);
  }
  
  public int getBreakpoint() {
    return getInt(0);
  }

  public int getStatus() {
    // Payload offset 4 maps to array bytes 8-11.
    return getInt(4);
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());
    buffer.append(", breakpoint=0x");
    buffer.append(Integer.toHexString(getBreakpoint()));
    buffer.append(", status=");
    buffer.append(getStatus());
    return buffer.toString();
  }
}
