package unnamed;

/**
 * The CLEAN_SYSTEM_CONFIG reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanSystemConfigResponse extends Message implements Message.Response {
  public CleanSystemConfigResponse(final byte[] payload) {
    super(MessageCode.CLEAN_SYSTEM_CONFIG, payload);
  }
}
