package unnamed;

/**
 * Answer to TRANSFER_FILE: MAC, status short at 6, transaction id at 8, session id at 12, progress
 * at 16, then the name length at 20 and the name from 24.
 */
public class TransferFileResponse extends Message implements PacketReader, Message.Response {
  public TransferFileResponse(final byte[] target, final short status, final int transactionId,
      final int sessionId, final int progress, final int nameLength, final String name) {
    super(FtpMsgType.TRANSFER_FILE, 24 + nameLength);
    this.setBytesLimit(0, target, 6);
    this.setShort(6, status);
    this.setInt(8, transactionId);
    this.setInt(12, sessionId);
    this.setInt(16, progress);
    this.setInt(20, nameLength);
    this.setBytesLimit(24, name.getBytes(), nameLength);
    this.rewindBuffer();
  }

  public TransferFileResponse(final byte[] payload) {
    super(FtpMsgType.TRANSFER_FILE, payload);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + this.getStatus() + ", session=" + this.getHeaderB();
  }
}
