package unnamed;

/**
 * Changes the working directory on the CPU's drive. Laid out as SetWorkingDirectoryRequest: the directory name length as an int at 4 and
 * the directory name from 8.
 */
public class ChangeDirectoryRequest extends Message implements Message.Request {
  public ChangeDirectoryRequest(int[] universeIds, int dirNameLength, String dirName) {
    super(universeIds, FtpMsgType.CHANGE_WORKING_DIRECTORY, 8 + dirNameLength);
    setInt(4, dirNameLength);
    setBytes(8, dirName.getBytes());
    rewindBuffer();
  }

  public ChangeDirectoryRequest(byte[] buffer) {
    super(FtpMsgType.CHANGE_WORKING_DIRECTORY, buffer);
  }

  public String getDirName() {
    int length = readInt(4);
    return length > 0 ? new String(getBytes2(8, length)) : null;
  }

  @Override
  public String toString() {
    return super.toString() + ", dirName=" + getDirName();
  }
}
