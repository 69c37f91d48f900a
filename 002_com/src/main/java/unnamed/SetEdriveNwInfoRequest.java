package unnamed;

/**
 * The SET_EDRIVE_NW_INFO request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetEdriveNwInfoRequest extends Message implements Message.Request {
  public SetEdriveNwInfoRequest(final byte[] payload) {
    super(MessageCode.SET_EDRIVE_NW_INFO, payload);
  }
}
