package unnamed;

/**
 * Answer to DELETE_DATA, laid out as SetWorkingDirectoryResponse: the status int at 8, 0 when
 * done.
 */
public class DeleteDataResponse extends Message implements Message.Response {
  public DeleteDataResponse(byte[] buffer) {
    super(FtpMsgType.DELETE_DATA, buffer);
  }

  public int getStatus() {
    return readInt(8);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + getStatus();
  }
}
