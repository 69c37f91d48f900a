package unnamed;

/**
 * The RUNTIME_EDIT_AVAIL request, registered with MessageCommand so that such messages parse; nothing reads its
 * payload.
 */
public class RuntimeEditAvailRequest extends Message implements Message.Request {
  public RuntimeEditAvailRequest(final byte[] payload) {
    super(MessageCommand.RUNTIME_EDIT_AVAIL, payload);
  }
}
