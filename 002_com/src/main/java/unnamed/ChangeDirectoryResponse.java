package unnamed;

/**
 * Answer to CHANGE_WORKING_DIRECTORY, laid out as SetWorkingDirectoryResponse: the status int at 8, 0 when
 * done.
 */
public class ChangeDirectoryResponse extends Message implements Message.Response {
  public ChangeDirectoryResponse(byte[] buffer) {
    super(FtpMsgType.CHANGE_WORKING_DIRECTORY, buffer);
  }

  public int getStatus() {
    return readInt(8);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + getStatus();
  }
}
