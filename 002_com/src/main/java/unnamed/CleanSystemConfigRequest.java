package unnamed;

/**
 * The CLEAN_SYSTEM_CONFIG request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanSystemConfigRequest extends Message implements Message.Request {
  public CleanSystemConfigRequest(final byte[] payload) {
    super(MessageCode.CLEAN_SYSTEM_CONFIG, payload);
  }
}
