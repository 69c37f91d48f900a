/*
 * Builds or parses the put-file response. Session id, transaction id, status and file name length
 * sit as ints at offsets 0, 4, 8 and 12, with the name bytes from offset 16. That is four more
 * header bytes than the request, and the payload is 16 plus the name length.
 */
package unnamed;

public class PutFileResponse extends Message implements Message.Response {

  public PutFileResponse(int sessionId, int transactionId, int status, int fileNameLength,
      String fileName) {
    // Example: a name length of 10 gives a 26-byte payload.
    super(FtpMsgType.PUT_FILE, 16 + fileNameLength);
    setFields(sessionId, transactionId, status, fileNameLength, fileName);
  }

  public PutFileResponse(byte[] buffer) {
    super(FtpMsgType.PUT_FILE, buffer);
  }

  public int getSessionId() {
    return readInt(0);
  }

  public int getTransactionId() {
    return readInt(4);
  }

  public int getStatus() {
    return readInt(8);
  }

  public int getFileNameLength() {
    return readInt(12);
  }

  public String getFileName() {
    // Example: length 300 reads 300 bytes from offset 16 and cuts at the first zero byte; a length
    // of 0, a negative length or 2000 gives null.
    int length = getFileNameLength();
    // Lengths above 1024 are treated as invalid
    if ((length > 0) && (length <= 1024)) {
      byte[] fileName = getBytes2(16, length);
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
    sb.append(", sessionId=");
    sb.append(getSessionId());
    sb.append(", transactionId=");
    sb.append(getTransactionId());
    sb.append(", status=");
    sb.append(getStatus());
    sb.append(", fileNameLength=");
    sb.append(getFileNameLength());
    // Unlike PutFileRequest, the name is appended even when absent, printing "null".
    sb.append(", fileName=");
    sb.append(getFileName());
    return sb.toString();
  }

  private void setFields(int sessionId, int transactionId, int status, int fileNameLength,
      String fileName) {
    writeSessionId(sessionId);
    writeTransactionId(transactionId);
    writeStatus(status);
    writeFileNameLength(fileNameLength);
    writeFileName(fileName);
    rewindBuffer();
  }

  private void writeSessionId(int sessionId) {
    setInt(0, sessionId);
  }

  private void writeTransactionId(int transactionId) {
    setInt(4, transactionId);
  }

  private void writeStatus(int status) {
    setInt(8, status);
  }

  private void writeFileNameLength(int fileNameLength) {
    setInt(12, fileNameLength);
  }

  /**
   * Encoded with the platform default charset; the stored length comes from the constructor
   * argument, not from this array.
   */
  private void writeFileName(String fileName) {
    setBytes(16, fileName.getBytes());
  }
}
