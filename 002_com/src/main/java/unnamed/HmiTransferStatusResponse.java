/*
 * Builds or parses the 16-byte transfer-status reply: the target at offset 0, a short type at 6,
 * the block size at 8 and the checksum at 12.
 */
package unnamed;

public class HmiTransferStatusResponse extends Message implements Message.Response {
  public HmiTransferStatusResponse(final byte[] target, final short type,
      final int checksum, final int blockSize) {
    super(HmiMessageType.TRANSFER_STATUS, 16);
    // The constructor takes checksum before blockSize, but initFields takes them the other way
    // round; the arguments are passed in initFields order, so the block size lands at offset 8 and
    // the checksum at 12.
    this.initFields(target, type, blockSize, checksum);
  }

  public HmiTransferStatusResponse(final byte[] payload) {
    super(HmiMessageType.TRANSFER_STATUS, payload);
  }

  private void initFields(final byte[] target, final short type, final int blockSize,
      final int checksum) {
    this.setTarget(target);
    this.setType(type);
    this.setBlockSize(blockSize);
    this.setChecksum(checksum);
    this.rewindBuffer();
  }

  private void setTarget(final byte[] target) {
    this.setBytesLimit(0, target, 6);
  }

  private void setType(final short type) {
    this.setShort(6, type);
  }

  private void setBlockSize(final int blockSize) {
    this.setInt(8, blockSize);
  }

  private void setChecksum(final int checksum) {
    this.setInt(12, checksum);
  }
}
