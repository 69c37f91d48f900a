package unnamed;

/**
 * The SET_BASE_IO_BUFFER request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetBaseIoBufferRequest extends Message implements Message.Request {
  public SetBaseIoBufferRequest(final byte[] payload) {
    super(MessageCode.SET_BASE_IO_BUFFER, payload);
  }
}
