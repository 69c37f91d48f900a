package unnamed;

/**
 * The SET_BASE_IO_BUFFER reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetBaseIoBufferResponse extends Message implements Message.Response {
  public SetBaseIoBufferResponse(final byte[] payload) {
    super(MessageCode.SET_BASE_IO_BUFFER, payload);
  }
}
