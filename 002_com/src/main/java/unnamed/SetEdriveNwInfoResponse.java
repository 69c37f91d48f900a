package unnamed;

/**
 * The SET_EDRIVE_NW_INFO reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetEdriveNwInfoResponse extends Message implements Message.Response {
  public SetEdriveNwInfoResponse(final byte[] payload) {
    super(MessageCode.SET_EDRIVE_NW_INFO, payload);
  }
}
