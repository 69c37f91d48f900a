package unnamed;

/**
 * Looks a file up on the CPU's drive. Laid out as SetWorkingDirectoryRequest: the file name length as an int at 4 and
 * the file name from 8.
 */
public class FindFirstRequest extends Message implements Message.Request {
  public FindFirstRequest(int[] universeIds, int fileNameLength, String fileName) {
    super(universeIds, FtpMsgType.FIND_FIRST_MATCHING, 8 + fileNameLength);
    setInt(4, fileNameLength);
    setBytes(8, fileName.getBytes());
    rewindBuffer();
  }

  public FindFirstRequest(byte[] buffer) {
    super(FtpMsgType.FIND_FIRST_MATCHING, buffer);
  }

  public String getFileName() {
    int length = readInt(4);
    return length > 0 ? new String(getBytes2(8, length)) : null;
  }

  @Override
  public String toString() {
    return super.toString() + ", fileName=" + getFileName();
  }
}
