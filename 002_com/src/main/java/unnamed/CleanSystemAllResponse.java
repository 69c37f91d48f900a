package unnamed;

/**
 * The CLEAN_SYSTEM_ALL reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class CleanSystemAllResponse extends Message implements Message.Response {
  public CleanSystemAllResponse(final byte[] payload) {
    super(MessageCode.CLEAN_SYSTEM_ALL, payload);
  }
}
