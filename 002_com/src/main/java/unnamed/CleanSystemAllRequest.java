package unnamed;

/**
 * The CLEAN_SYSTEM_ALL request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanSystemAllRequest extends Message implements Message.Request {
  public CleanSystemAllRequest(final byte[] payload) {
    super(MessageCode.CLEAN_SYSTEM_ALL, payload);
  }
}
