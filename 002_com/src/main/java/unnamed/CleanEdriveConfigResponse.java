package unnamed;

/**
 * The CLEAN_EDRIVE_CONFIG reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanEdriveConfigResponse extends Message implements Message.Response {
  public CleanEdriveConfigResponse(final byte[] payload) {
    super(MessageCode.CLEAN_EDRIVE_CONFIG, payload);
  }
}
