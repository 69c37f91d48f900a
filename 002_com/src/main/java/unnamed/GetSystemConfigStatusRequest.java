package unnamed;

/**
 * The GET_SYSTEM_CONFIG_STATUS request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class GetSystemConfigStatusRequest extends Message implements Message.Request {
  public GetSystemConfigStatusRequest(final byte[] payload) {
    super(MessageCode.GET_SYSTEM_CONFIG_STATUS, payload);
  }
}
