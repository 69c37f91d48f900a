package unnamed;

/**
 * Removes a directory from the CPU's drive. Laid out as SetWorkingDirectoryRequest: the path length as an int at 4 and
 * the path from 8.
 */
public class DeleteDirectoryRequest extends Message implements Message.Request {
  public DeleteDirectoryRequest(int[] universeIds, int pathLength, String path) {
    super(universeIds, FtpMsgType.DELETE_DIRECTORY, 8 + pathLength);
    setInt(4, pathLength);
    setBytes(8, path.getBytes());
    rewindBuffer();
  }

  public DeleteDirectoryRequest(byte[] buffer) {
    super(FtpMsgType.DELETE_DIRECTORY, buffer);
  }

  public String getPath() {
    int length = readInt(4);
    return length > 0 ? new String(getBytes2(8, length)) : null;
  }

  @Override
  public String toString() {
    return super.toString() + ", path=" + getPath();
  }
}
