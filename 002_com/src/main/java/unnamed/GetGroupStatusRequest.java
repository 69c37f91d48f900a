package unnamed;

/**
 * The GET_GROUP_STATUS request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class GetGroupStatusRequest extends Message implements Message.Request {
  public GetGroupStatusRequest(final byte[] payload) {
    super(MessageCode.GET_GROUP_STATUS, payload);
  }
}
