package unnamed;

/**
 * The reply echoes the requested mode int at 0; the change status int at 4 is 0 when the CPU took
 * the mode, 2, 3 or 4 when it refused.
 */
public class SetCpuModeResponse extends Message implements Message.Response {
  public SetCpuModeResponse(final byte[] payload) {
    super(MessageCommand.SET_CPU_MODE, payload);
  }

  public int getMode() {
    return this.readInt(0);
  }

  public int getChangeStatus() {
    return this.readInt(4);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", mode=");
    sb.append(this.getMode());
    sb.append(", changeStatus=");
    sb.append(this.getChangeStatus());
    return sb.toString();
  }
}
