/*
 * Builds a routed set-module request with a 4-byte payload, or wraps a received payload. A built
 * request holds the short 4 at offset 0 and leaves bytes 2 and 3 unwritten.
 */
package unnamed;

public class SetModuleRequest extends Message implements Message.Request {
  public SetModuleRequest(final int[] route) {
    super(route, MessageCommand.SET_MODULE, 4);
    this.initPayload();
  }

  public SetModuleRequest(final byte[] payload) {
    super(MessageCommand.SET_MODULE, payload);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    return sb.toString();
  }

  private void initPayload() {
    this.setShort(0, (short) 4);
    this.rewindBuffer();
  }
}
