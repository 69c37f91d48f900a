/*
 * Builds or parses the receive-chunk request, a 12-byte payload with the session id at offset 4
 * and the chunk id at offset 8. Bytes 0 to 3 are not written.
 */
package unnamed;

public class ReceiveChunkRequest extends Message implements Message.Request {

  public ReceiveChunkRequest(int[] universeIds, int transactionId, int chunkId) {
    super(universeIds, FtpMsgType.RECEIVE_A_CHUNK, 12);
    setFields(transactionId, chunkId);
  }

  public ReceiveChunkRequest(byte[] buffer) {
    super(FtpMsgType.RECEIVE_A_CHUNK, buffer);
  }

  public int getSessionId() {
    return readInt(4);
  }

  public int getChunkId() {
    return readInt(8);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(super.toString());
    sb.append(", sessionId=");
    sb.append(getSessionId());

    return sb.toString();
  }



  /**
   * The transactionId argument is stored in the session id field that getSessionId reads.
   */
  private void setFields(int transactionId, int chunkId) {
    writeSessionId(transactionId);
    writeChunkId(chunkId);
    rewindBuffer();
  }

  private void writeChunkId(int chunkId) {
    setInt(8, chunkId);
  }

  private void writeSessionId(int transactionId) {
    setInt(4, transactionId);
  }

}
