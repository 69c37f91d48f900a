package unnamed;

/**
 * Answer to TRANSFER_CHUNK: MAC, status short at 6 (2 = busy, send again), transaction id at 8,
 * session id at 12, chunk number at 16, data length at 20 and, for an upload, the data from 24.
 */
public class TransferChunkResponse extends Message implements PacketReader, Message.Response {
  public TransferChunkResponse(final byte[] target, final short status, final int sessionId,
      final int transactionId, final int chunkIndex, final int dataLength, final byte[] data) {
    super(FtpMsgType.TRANSFER_CHUNK, 24 + (data == null ? 0 : Math.min(dataLength, data.length)));
    this.setBytesLimit(0, target, 6);
    this.setShort(6, status);
    this.setInt(8, transactionId);
    this.setInt(12, sessionId);
    this.setInt(16, chunkIndex);
    this.setInt(20, dataLength);
    if (data != null) {
      this.setBytesLimit(24, data, dataLength);
    }
    this.rewindBuffer();
  }

  public TransferChunkResponse(final byte[] payload) {
    super(FtpMsgType.TRANSFER_CHUNK, payload);
  }

  public boolean isBusy() {
    return this.getStatus() == 2;
  }

  public byte[] getData() {
    return this.getBytes2(24, Math.max(0, this.readInt(20)));
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + this.getStatus() + ", chunk=" + this.getHeaderC();
  }
}
