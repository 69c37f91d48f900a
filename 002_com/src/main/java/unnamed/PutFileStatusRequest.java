package unnamed;

/**
 * The PUT_FILE_STATUS request, registered with FtpMsgType so that such messages parse; nothing reads its
 * payload.
 */
public class PutFileStatusRequest extends Message implements Message.Request {
  public PutFileStatusRequest(final byte[] payload) {
    super(FtpMsgType.PUT_FILE_STATUS, payload);
  }
}
