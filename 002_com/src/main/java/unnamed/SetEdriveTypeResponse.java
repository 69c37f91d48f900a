package unnamed;

/**
 * The SET_EDRIVE_TYPE reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetEdriveTypeResponse extends Message implements Message.Response {
  public SetEdriveTypeResponse(final byte[] payload) {
    super(MessageCode.SET_EDRIVE_TYPE, payload);
  }
}
