package unnamed;

/**
 * Discovery over USB. Registered for the DISCOVER_VIA_USB id; the request has no payload.
 */
public class DiscoverViaUsbRequest extends Message implements Message.Request {
  public DiscoverViaUsbRequest(final byte[] payload) {
    super(MessageCommand.DISCOVER_VIA_USB, payload);
  }
}
