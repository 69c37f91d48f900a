package unnamed;

/**
 * Answer to FIND_FIRST_MATCHING: the index of the file found as an int at 0, the status int at 8
 * (0 found), and the name found, its length as an int at 4 and the text from 12.
 */
public class FindFirstResponse extends Message implements Message.Response {
  public FindFirstResponse(byte[] buffer) {
    super(FtpMsgType.FIND_FIRST_MATCHING, buffer);
  }

  public int getFileIndex() {
    return readInt(0);
  }

  public int getStatus() {
    return readInt(8);
  }

  public String getFileName() {
    int length = readInt(4);
    return length > 0 ? new String(getBytes2(12, length)) : null;
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + getStatus() + ", index=" + getFileIndex() + ", name=" + getFileName();
  }
}
