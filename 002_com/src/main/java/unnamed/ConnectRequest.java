package unnamed;

/**
 * Opens a session: the timeout int at 0, the software release version int at 4 and the port int at
 * 8 (the simulator's HMI backend port, 0 when there is none).
 */
public class ConnectRequest extends Message implements Message.Request {
  public ConnectRequest(final int timeout, final int releaseVersion, final int port) {
    super(MessageCommand.CONNECT, 12);
    this.setInt(0, timeout);
    this.setInt(4, releaseVersion);
    this.setInt(8, port);
    this.rewindBuffer();
  }

  public ConnectRequest(final byte[] payload) {
    super(MessageCommand.CONNECT, payload);
  }

  public int getTimeout() {
    return this.readInt(0);
  }

  public int getReleaseVersion() {
    return this.readInt(4);
  }

  public int getPort() {
    return this.readInt(8);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", timeout=");
    sb.append(this.getTimeout());
    sb.append(", releaseVersion=");
    sb.append(this.getReleaseVersion());
    sb.append(", port=");
    sb.append(this.getPort());
    return sb.toString();
  }
}
