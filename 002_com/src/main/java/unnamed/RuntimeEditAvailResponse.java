package unnamed;

/**
 * The RUNTIME_EDIT_AVAIL reply, registered with MessageCommand so that such messages parse; nothing reads its
 * payload.
 */
public class RuntimeEditAvailResponse extends Message implements Message.Response {
  public RuntimeEditAvailResponse(final byte[] payload) {
    super(MessageCommand.RUNTIME_EDIT_AVAIL, payload);
  }
}
