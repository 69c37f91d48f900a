/*
 * Builds or parses the put-file request. Session id, file size and file name length sit as ints at
 * offsets 0, 4 and 8, and the name bytes follow from offset 12. The payload is sized as 12 plus
 * the caller's name length.
 */
package unnamed;

public class PutFileRequest extends Message implements Message.Request {

  public PutFileRequest(int[] universeIds, int sessionId, int fileSize, int fileNameLength,
      String fileName) {
    super(universeIds, FtpMsgType.PUT_FILE, 12 + fileNameLength);
    setFields(sessionId, fileSize, fileNameLength, fileName);
  }

  public PutFileRequest(byte[] buffer) {
    super(FtpMsgType.PUT_FILE, buffer);
  }

  public int getSessionId() {
    return readInt(0);
  }

  public int getFileSize() {
    return readInt(4);
  }

  public int getFileNameLength() {
    return readInt(8);
  }

  /**
   * Reads exactly the stored length from offset 12 and stops at the first zero byte. For example,
   * length 8 holding "a.txt" followed by three zeros returns "a.txt"; a length of zero or less
   * gives null.
   */
  public String getFileName() {
    int length = getFileNameLength();
    if (length > 0) {
      byte[] fileName = getBytes2(12, length);
      int ii = 0;
      while ((ii < fileName.length) && (fileName[ii] != 0)) {
        ++ii;
      }
      return new String(fileName, 0, ii);
    }
    return null;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", SessionID=");
    sb.append(getSessionId());
    sb.append(", fileSize=");
    sb.append(getFileSize());
    sb.append(", fileNameLength=");
    sb.append(getFileNameLength());
    // The name is appended only when the stored length is positive, which is when getFileName
    // returns a value.
    if (getFileNameLength() > 0) {
      sb.append(", fileName=");
      sb.append(getFileName());
    }
    return sb.toString();
  }

  private void setFields(int sessionId, int fileSize, int fileNameLength, String fileName) {
    writeSessionId(sessionId);
    writeFileSize(fileSize);
    writeFileNameLength(fileNameLength);
    writeFileName(fileName);
    rewindBuffer();
  }

  private void writeSessionId(int sessionId) {
    setInt(0, sessionId);
  }

  private void writeFileSize(int fileSize) {
    setInt(4, fileSize);
  }

  private void writeFileNameLength(int fileNameLength) {
    setInt(8, fileNameLength);
  }

  private void writeFileName(String fileName) {
    // getBytes() encodes with the platform default charset; the length field comes from the
    // caller, not from this array.
    setBytes(12, fileName.getBytes());
  }

}
