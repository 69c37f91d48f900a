package unnamed;

/**
 * One chunk of an HMI transfer: target MAC, transaction id at 8, session id at 12, chunk number at
 * 16, data length at 20 and the data from 24. An upload sends the request without data and the
 * answer carries it.
 */
public class TransferChunkRequest extends Message implements Message.Request {
  public TransferChunkRequest(final byte[] target, final int transactionId, final int sessionId,
      final int chunkIndex, final int dataLength, final byte[] data) {
    super(FtpMsgType.TRANSFER_CHUNK, 24 + dataLength);
    this.setBytesLimit(0, target, 6);
    this.setInt(8, transactionId);
    this.setInt(12, sessionId);
    this.setInt(16, chunkIndex);
    this.setInt(20, dataLength);
    this.setBytesLimit(24, data, dataLength);
    this.rewindBuffer();
  }

  public TransferChunkRequest(final byte[] payload) {
    super(FtpMsgType.TRANSFER_CHUNK, payload);
  }

  public byte[] getTransferId() {
    return this.getBytes2(0, 6);
  }

  /** The transaction id. */
  public int getOffset() {
    return this.readInt(8);
  }

  public int getSessionId() {
    return this.readInt(12);
  }

  public int getChunkIndex() {
    return this.readInt(16);
  }

  public int getDataLength() {
    return this.readInt(20);
  }

  public byte[] getData() {
    return this.getBytes2(24, this.getDataLength());
  }

  @Override
  public String toString() {
    return super.toString() + ", session=" + this.getSessionId() + ", chunk=" + this.getChunkIndex()
        + ", length=" + this.getDataLength();
  }
}
