package unnamed;

/**
 * The RUNTIME_EDIT_READY reply, registered with MessageCommand so that such messages parse; nothing reads its
 * payload.
 */
public class RuntimeEditReadyResponse extends Message implements Message.Response {
  public RuntimeEditReadyResponse(final byte[] payload) {
    super(MessageCommand.RUNTIME_EDIT_READY, payload);
  }
}
