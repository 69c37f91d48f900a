package unnamed;

/**
 * The RUNTIME_EDIT_READY request, registered with MessageCommand so that such messages parse; nothing reads its
 * payload.
 */
public class RuntimeEditReadyRequest extends Message implements Message.Request {
  public RuntimeEditReadyRequest(final byte[] payload) {
    super(MessageCommand.RUNTIME_EDIT_READY, payload);
  }
}
