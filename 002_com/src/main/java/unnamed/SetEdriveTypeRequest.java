package unnamed;

/**
 * The SET_EDRIVE_TYPE request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetEdriveTypeRequest extends Message implements Message.Request {
  public SetEdriveTypeRequest(final byte[] payload) {
    super(MessageCode.SET_EDRIVE_TYPE, payload);
  }
}
