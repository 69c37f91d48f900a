package unnamed;

/**
 * Answer to START_TRANSFER, laid out as PacketReader reads it: the device MAC in bytes 0 to 5, the
 * status short at 6 (0 ready, 1 busy), the transaction id at 8, then the requester's id in bytes
 * 12 to 17 and the echoed direction and file type at 18 and 19.
 */
public class StartTransferResponse extends Message implements PacketReader, Message.Response {
  public StartTransferResponse(final byte[] target, final short status, final int transactionId,
      final byte[] source, final byte direction, final byte type) {
    super(HmiMessageType.START_TRANSFER, 20);
    this.setBytesLimit(0, target, 6);
    this.setShort(6, status);
    this.setInt(8, transactionId);
    this.setBytesLimit(12, source, 6);
    this.setByte(18, direction);
    this.setByte(19, type);
    this.rewindBuffer();
  }

  public StartTransferResponse(final byte[] payload) {
    super(HmiMessageType.START_TRANSFER, payload);
  }

  public int getTransactionId() {
    return this.getHeaderA();
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + this.getStatus() + ", transaction=" + this.getTransactionId();
  }
}
