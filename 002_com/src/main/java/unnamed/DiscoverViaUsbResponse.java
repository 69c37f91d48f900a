package unnamed;

/**
 * Answer to DISCOVER_VIA_USB, registered so such replies parse.
 */
public class DiscoverViaUsbResponse extends Message implements Message.Response {
  public DiscoverViaUsbResponse(final byte[] payload) {
    super(MessageCommand.DISCOVER_VIA_USB, payload);
  }
}
