/*
 * Parses the get-file-status response: session id as an int at offset 4, bytes read as an int at
 * offset 8 and a one-byte status at offset 12. Bytes 0 to 3 are not read here.
 */
package unnamed;

public class GetFileStatusResponse extends Message implements Message.Response {

  public GetFileStatusResponse(byte[] buffer) {
    super(FtpMsgType.GET_FILE_STATUS, buffer);
  }

  public int getSessionId() {
    return readInt(4);
  }

  public int getBytesRead() {
    return readInt(8);
  }

  public byte getStatus() {
    return getByte(12);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", sessionId=");
    sb.append(getSessionId());
    sb.append(", bytesRead=");
    sb.append(getBytesRead());
    sb.append(", status=");
    sb.append(getStatus());
    return sb.toString();
  }

}
