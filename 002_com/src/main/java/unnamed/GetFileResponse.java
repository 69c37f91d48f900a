package unnamed;

/**
 * Answer to GET_FILE, laid out as PutFileResponse with the file size added: the session int at 0,
 * the transaction id at 4, the status at 8 (0 opened), the file size at 12.
 */
public class GetFileResponse extends Message implements Message.Response {
  public GetFileResponse(byte[] buffer) {
    super(FtpMsgType.GET_FILE, buffer);
  }

  public int getTransactionId() {
    return readInt(4);
  }

  public int getStatus() {
    return readInt(8);
  }

  public int getFileSize() {
    return readInt(12);
  }

  @Override
  public String toString() {
    return super.toString() + ", transaction=" + getTransactionId() + ", status=" + getStatus()
        + ", size=" + getFileSize();
  }
}
