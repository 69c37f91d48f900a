/*
 * Builds or decodes a breakpoint command on the shared CommandBuffer layout, where the breakpoint
 * address sits right after the 4-byte command header.
 */
package unnamed;

/**
 * Breakpoint Command
 */
public class BreakpointCommand extends CommandBuffer {
  
  private BreakpointCommand() {}

  public BreakpointCommand(int breakPoint) {
    // Token 3 with a 4-byte payload gives an 8-byte array: the header in bytes 0-3 and the
    // breakpoint in bytes 4-7.
    super(3, 4);
    initBreakpoint(breakPoint);
  }

  public BreakpointCommand(byte[] data, int length) {
    super(data, length);
  }
  
  public int getBreakpoint() {
    return getInt(0);
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());
    buffer.append(", breakpoint=0x");
    buffer.append(Integer.toHexString(getBreakpoint()));
    return buffer.toString();
  }

  private void initBreakpoint(int breakPoint) {
    writeBreakpoint(breakPoint);
    // init read position
    rewind();
  }
  
  private void writeBreakpoint(int breakPoint) {
    putInt(0, breakPoint);
  }
}
