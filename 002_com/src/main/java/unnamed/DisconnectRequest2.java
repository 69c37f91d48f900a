package unnamed;

/**
 * Closes the session; the request has no payload.
 */
public class DisconnectRequest2 extends Message implements Message.Request {
  public DisconnectRequest2() {
    super(MessageCommand.DISCONNECT, 0);
  }

  public DisconnectRequest2(final byte[] payload) {
    super(MessageCommand.DISCONNECT, payload);
  }
}
