package unnamed;

/**
 * The CLEAN_EDRIVE_ALL reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanEdriveAllResponse extends Message implements Message.Response {
  public CleanEdriveAllResponse(final byte[] payload) {
    super(MessageCode.CLEAN_EDRIVE_ALL, payload);
  }
}
