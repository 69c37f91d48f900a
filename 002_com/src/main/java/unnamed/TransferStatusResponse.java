package unnamed;

/**
 * Answer to TRANSFER_STATUS: MAC, status short at 6 (0 done, 2 still busy), transaction id at 8 and
 * session id at 12.
 */
public class TransferStatusResponse extends Message implements PacketReader, Message.Response {
  public TransferStatusResponse(final byte[] target, final short status, final int transactionId,
      final int sessionId) {
    super(FtpMsgType.TRANSFER_STATUS, 16);
    this.setBytesLimit(0, target, 6);
    this.setShort(6, status);
    this.setInt(8, transactionId);
    this.setInt(12, sessionId);
    this.rewindBuffer();
  }

  public TransferStatusResponse(final byte[] payload) {
    super(FtpMsgType.TRANSFER_STATUS, payload);
  }

  public boolean isBusy() {
    return this.getStatus() == 2;
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + this.getStatus();
  }
}
