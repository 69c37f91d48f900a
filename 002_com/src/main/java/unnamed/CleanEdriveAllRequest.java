package unnamed;

/**
 * The CLEAN_EDRIVE_ALL request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanEdriveAllRequest extends Message implements Message.Request {
  public CleanEdriveAllRequest(final byte[] payload) {
    super(MessageCode.CLEAN_EDRIVE_ALL, payload);
  }
}
