/*
 * Builds or parses the receive-chunk response. Session id, chunk id and chunk length sit as ints
 * at offsets 4, 8 and 12, followed by the chunk bytes from offset 16. The payload is sized as 16
 * plus the chunk length.
 */
package unnamed;

public class ReceiveChunkResponse extends Message implements Message.Response {

  public ReceiveChunkResponse(int transactionId, int chunkId, int chunkLength,
      byte[] chunkData) {
    super(FtpMsgType.RECEIVE_A_CHUNK, 16 + chunkLength);
    setFields(transactionId, chunkId, chunkLength, chunkData);
  }

  public ReceiveChunkResponse(byte[] buffer) {
    super(FtpMsgType.RECEIVE_A_CHUNK, buffer);
  }

  public int getSessionId() {
    return readInt(4);
  }

  public int getChunkId() {
    return readInt(8);
  }

  public int getChunkLength() {
    return readInt(12);
  }

  /**
   * Example: a stored length of 100 returns the 100 bytes at offsets 16 to 115; a length of zero
   * or less returns null rather than an empty array.
   */
  public byte[] getChunkData() {
    int length = getChunkLength();
    return length > 0 ? getBytes2(16, length) : null;
  }

  /**
   * Prints the header fields only, not the chunk bytes.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", sessionId=");
    sb.append(getSessionId());
    sb.append(", chunkId=");
    sb.append(getChunkId());
    sb.append(", chunkLength=");
    sb.append(getChunkLength());
    return sb.toString();
  }

  private void setFields(int transactionId, int chunkId, int chunkLength, byte[] chunkData) {
    writeSessionId(transactionId);
    writeChunkId(chunkId);
    writeChunkLength(chunkLength);
    // Data is written only for a positive length, so chunkData is not touched when chunkLength is
    // 0.
    if (chunkLength > 0) {
      writeChunkData(chunkData);
    }
    rewindBuffer();
  }

  private void writeSessionId(int transactionId) {
    setInt(4, transactionId);
  }

  private void writeChunkId(int chunkId) {
    setInt(8, chunkId);
  }

  private void writeChunkLength(int chunkLength) {
    setInt(12, chunkLength);
  }

  private void writeChunkData(byte[] chunkData) {
    // Passes the array's own length as the limit, not the stored chunkLength.
    int length = chunkData.length;
    if (length > 0) {
      setBytesLimit(16, chunkData, length);
    }
  }

}
