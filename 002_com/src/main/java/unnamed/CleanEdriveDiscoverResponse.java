package unnamed;

/**
 * The CLEAN_EDRIVE_DISCOVER reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanEdriveDiscoverResponse extends Message implements Message.Response {
  public CleanEdriveDiscoverResponse(final byte[] payload) {
    super(MessageCode.CLEAN_EDRIVE_DISCOVER, payload);
  }
}
