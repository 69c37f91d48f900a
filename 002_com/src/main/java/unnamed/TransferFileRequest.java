package unnamed;

/**
 * Names the next file of an HMI transfer: target MAC in bytes 0 to 5, the transaction id at 8, the
 * file size at 12, the name length at 16 and the name from 20.
 */
public class TransferFileRequest extends Message implements Message.Request {
  public TransferFileRequest(final byte[] target, final int transactionId, final int fileSize,
      final int nameLength, final byte[] name) {
    super(FtpMsgType.TRANSFER_FILE, 20 + nameLength);
    this.setBytesLimit(0, target, 6);
    this.setInt(8, transactionId);
    this.setInt(12, fileSize);
    this.setInt(16, nameLength);
    this.setBytesLimit(20, name, nameLength);
    this.rewindBuffer();
  }

  public TransferFileRequest(final byte[] payload) {
    super(FtpMsgType.TRANSFER_FILE, payload);
  }

  public byte[] getTransferId() {
    return this.getBytes2(0, 6);
  }

  /** The transaction id. */
  public int getOffset() {
    return this.readInt(8);
  }

  /** The file size. */
  public int getChunkIndex() {
    return this.readInt(12);
  }

  public int getDataLength() {
    return this.readInt(16);
  }

  public String getName() {
    return new String(this.getBytes2(20, this.getDataLength()));
  }

  @Override
  public String toString() {
    return super.toString() + ", transaction=" + this.getOffset() + ", size=" + this.getChunkIndex()
        + ", name=" + this.getName();
  }
}
