package unnamed;

/**
 * Answer to DELETE_DIRECTORY, laid out as SetWorkingDirectoryResponse: the status int at 8, 0 when
 * done.
 */
public class DeleteDirectoryResponse extends Message implements Message.Response {
  public DeleteDirectoryResponse(byte[] buffer) {
    super(FtpMsgType.DELETE_DIRECTORY, buffer);
  }

  public int getStatus() {
    return readInt(8);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + getStatus();
  }
}
