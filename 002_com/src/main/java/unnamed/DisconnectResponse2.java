package unnamed;

/**
 * Byte 0 is the status code: 1 disconnected, 2 not connected.
 */
public class DisconnectResponse2 extends Message implements Message.Response {
  public DisconnectResponse2(final byte[] payload) {
    super(MessageCommand.DISCONNECT, payload);
  }

  public int getStatusCode() {
    return this.getByte(0) & 0xFF;
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + this.getStatusCode();
  }
}
