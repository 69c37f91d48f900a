package unnamed;

/**
 * The CLEAN_SYSTEM_DISCOVER reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanSystemDiscoverResponse extends Message implements Message.Response {
  public CleanSystemDiscoverResponse(final byte[] payload) {
    super(MessageCode.CLEAN_SYSTEM_DISCOVER, payload);
  }
}
