package unnamed;

/**
 * The GET_FILE_STATUS request, registered with FtpMsgType so that such messages parse; nothing reads its
 * payload.
 */
public class GetFileStatusRequest extends Message implements Message.Request {
  public GetFileStatusRequest(final byte[] payload) {
    super(FtpMsgType.GET_FILE_STATUS, payload);
  }
}
