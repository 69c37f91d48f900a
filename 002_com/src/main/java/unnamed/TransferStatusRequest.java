package unnamed;

/**
 * Asks whether the device has finished with the file just sent: target MAC, transaction id at 8
 * and session id at 12.
 */
public class TransferStatusRequest extends Message implements Message.Request {
  public TransferStatusRequest(final byte[] target, final int transactionId, final int sessionId) {
    super(FtpMsgType.TRANSFER_STATUS, 16);
    this.setBytesLimit(0, target, 6);
    this.setInt(8, transactionId);
    this.setInt(12, sessionId);
    this.rewindBuffer();
  }

  public TransferStatusRequest(final byte[] payload) {
    super(FtpMsgType.TRANSFER_STATUS, payload);
  }

  public byte[] getTransferId() {
    return this.getBytes2(0, 6);
  }

  /** The transaction id. */
  public int getOffset() {
    return this.readInt(8);
  }

  @Override
  public String toString() {
    return super.toString() + ", transaction=" + this.getOffset();
  }
}
