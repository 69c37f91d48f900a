/*
 * Parses the set-working-directory response: name length as an int at offset 4, status as an int
 * at offset 8 and the name bytes from offset 12. The name starts four bytes later than in the
 * request because of the status field.
 */
package unnamed;

public class SetWorkingDirectoryResponse extends Message implements Message.Response {

  public SetWorkingDirectoryResponse(byte[] buffer) {
    super(FtpMsgType.GET_SET_WORKING_DIRECTORY, buffer);
  }

  public int getDirNameLength() {
    return readInt(4);
  }

  public int getStatus() {
    return readInt(8);
  }

  /**
   * Cuts the name at the first zero byte; a length of zero or less returns null.
   */
  public String getDirName() {
    int length = getDirNameLength();
    if (length > 0) {
      byte[] dirName = getBytes2(12, length);
      int ii = 0;
      while ((ii < dirName.length) && (dirName[ii] != 0)) {
        ++ii;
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
    sb.append(", status=");
    sb.append(getStatus());
    sb.append(", dirName=");
    sb.append(getDirName());
    return sb.toString();
  }

}
