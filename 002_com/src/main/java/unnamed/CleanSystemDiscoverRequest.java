package unnamed;

/**
 * The CLEAN_SYSTEM_DISCOVER request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanSystemDiscoverRequest extends Message implements Message.Request {
  public CleanSystemDiscoverRequest(final byte[] payload) {
    super(MessageCode.CLEAN_SYSTEM_DISCOVER, payload);
  }
}
