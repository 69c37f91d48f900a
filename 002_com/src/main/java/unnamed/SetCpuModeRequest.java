/*
 * Builds or parses the CPU mode command, whose 4-byte payload is a single int mode at offset 0.
 */
package unnamed;

public class SetCpuModeRequest extends Message implements Message.Request {
  public SetCpuModeRequest(final int mode) {
    super(MessageCommand.SET_CPU_MODE, 4);
    this.setMode(mode);
  }

  public SetCpuModeRequest(final byte[] payload) {
    super(MessageCommand.SET_CPU_MODE, payload);
  }

  public int getMode() {
    return this.readInt(0);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    sb.append(", mode=");
    sb.append(this.getMode());

    return sb.toString();
  }

  /**
   * The mode is written first and rewindBuffer runs only afterwards, once the whole payload is in
   * place.
   */
  private void setMode(final int mode) {
    this.writeMode(mode);
    this.rewindBuffer();
  }

  private void writeMode(final int mode) {
    this.setInt(0, mode);
  }
}
