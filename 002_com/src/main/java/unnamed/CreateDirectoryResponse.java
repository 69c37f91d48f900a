package unnamed;

/**
 * Answer to CREATE_DIRECTORY, laid out as SetWorkingDirectoryResponse: the status int at 8, 0 when
 * done.
 */
public class CreateDirectoryResponse extends Message implements Message.Response {
  public CreateDirectoryResponse(byte[] buffer) {
    super(FtpMsgType.CREATE_DIRECTORY, buffer);
  }

  public int getStatus() {
    return readInt(8);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + getStatus();
  }
}
