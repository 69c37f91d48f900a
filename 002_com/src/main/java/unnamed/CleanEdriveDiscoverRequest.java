package unnamed;

/**
 * The CLEAN_EDRIVE_DISCOVER request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanEdriveDiscoverRequest extends Message implements Message.Request {
  public CleanEdriveDiscoverRequest(final byte[] payload) {
    super(MessageCode.CLEAN_EDRIVE_DISCOVER, payload);
  }
}
