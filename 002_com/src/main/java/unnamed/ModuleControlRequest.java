/*
 * Wraps an arbitrary byte payload as a routed module-control request. The outgoing payload length
 * is taken from the given array, so an empty array gives an empty payload.
 */
package unnamed;

public class ModuleControlRequest extends Message implements Message.Request {
  public ModuleControlRequest(final int[] route, final byte[] payload) {
    super(route, MessageType.MODULE_CONTROL, payload.length);
    this.setPayload(payload);
  }

  public ModuleControlRequest(final byte[] payload) {
    super(MessageType.MODULE_CONTROL, payload);
  }

  private void setPayload(final byte[] payload) {
    this.setBytes(0, payload);
    this.rewindBuffer();
  }
}
