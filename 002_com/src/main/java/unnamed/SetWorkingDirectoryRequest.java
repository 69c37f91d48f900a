/*
 * Builds or parses the set-working-directory request: the name length as an int at offset 4 and
 * the name bytes from offset 8, in a payload of 8 plus that length. One constructor writes only
 * the length, another writes the length and the name along with universe ids, and the third wraps
 * received bytes.
 */
package unnamed;

public class SetWorkingDirectoryRequest extends Message implements Message.Request {

  /**
   * Writes the length alone; the name bytes are not written by this constructor.
   */
  public SetWorkingDirectoryRequest(int dirNameLength) {
    super(FtpMsgType.GET_SET_WORKING_DIRECTORY, 8 + dirNameLength);
    setDirNameLength(dirNameLength);
  }

  public SetWorkingDirectoryRequest(int[] universeIds, int dirNameLength, String dirName) {
    super(universeIds, FtpMsgType.GET_SET_WORKING_DIRECTORY, 8 + dirNameLength);
    setFields(dirNameLength, dirName);
  }

  public SetWorkingDirectoryRequest(byte[] buffer) {
    super(FtpMsgType.GET_SET_WORKING_DIRECTORY, buffer);
  }

  public int getDirNameLength() {
    return readInt(4);
  }

  public String getDirName() {
    // Example: length 16 reads 16 bytes from offset 8; a length of zero or less returns null,
    // which toString prints as "null".
    int length = getDirNameLength();
    if (length > 0) {
      byte[] dirName = getBytes2(8, length);
      // The name ends at the first zero byte
      int ii = 0;
      while ((ii < dirName.length) && (dirName[ii] != 0)) {
        ii++;
      }
      return new String(dirName, 0, ii);
    }
    return null;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", dirNameLength=");
    sb.append(getDirNameLength());
    sb.append(", dirName=");
    sb.append(getDirName());
    return sb.toString();
  }

  private void setDirNameLength(int dirNameLength) {
    writeDirNameLength(dirNameLength);
    rewindBuffer();
  }

  private void setFields(int dirNameLength, String dirName) {
    writeDirNameLength(dirNameLength);
    writeDirName(dirName);
    rewindBuffer();
  }

  private void writeDirNameLength(int dirNameLength) {
    setInt(4, dirNameLength);
  }

  private void writeDirName(String dirName) {
    // Uses the platform default charset; the length field is set separately, from the caller's
    // dirNameLength.
    setBytes(8, dirName.getBytes());
  }

}
