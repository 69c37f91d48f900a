/*
 * Parses a received transfer-status request, reading a 6-byte target at offset 0, a block size int
 * at 8 and a checksum int at 12.
 */
package unnamed;

public class HmiTransferStatusRequest extends Message implements Message.Request {
  public HmiTransferStatusRequest(final byte[] payload) {
    super(HmiMessageType.TRANSFER_STATUS, payload);
  }

  public byte[] getTarget() {
    return this.getBytes2(0, 6);
  }

  public int getBlockSize() {
    return this.readInt(8);
  }

  public int getChecksum() {
    return this.readInt(12);
  }
}
