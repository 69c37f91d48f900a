package unnamed;

/**
 * The GET_SYSTEM_CONFIG_STATUS reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class GetSystemConfigStatusResponse extends Message implements Message.Response {
  public GetSystemConfigStatusResponse(final byte[] payload) {
    super(MessageCode.GET_SYSTEM_CONFIG_STATUS, payload);
  }
}
