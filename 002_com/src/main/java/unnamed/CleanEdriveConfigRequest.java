package unnamed;

/**
 * The CLEAN_EDRIVE_CONFIG request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanEdriveConfigRequest extends Message implements Message.Request {
  public CleanEdriveConfigRequest(final byte[] payload) {
    super(MessageCode.CLEAN_EDRIVE_CONFIG, payload);
  }
}
