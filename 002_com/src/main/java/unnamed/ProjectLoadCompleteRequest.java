package unnamed;

/**
 * Ends a project load: direction byte 0 (0 download, 1 upload), transfer type byte 1, and, when a
 * file name is given, its length as an int at 8 and the name from 12, laid out as in
 * ProjectLoadStartRequest.
 */
public class ProjectLoadCompleteRequest extends Message implements Message.Request {
  public ProjectLoadCompleteRequest(final byte direction, final byte transferType) {
    super(MessageCommand.PROJECT_LOAD_COMPLETE, 12);
    this.setByte(0, direction);
    this.setByte(1, transferType);
    this.rewindBuffer();
  }

  public ProjectLoadCompleteRequest(final byte direction, final byte transferType,
      final int fileNameLength, final String fileName) {
    super(MessageCommand.PROJECT_LOAD_COMPLETE, 12 + fileNameLength);
    this.setByte(0, direction);
    this.setByte(1, transferType);
    this.setInt(8, fileNameLength);
    this.setBytesLimit(12, fileName.getBytes(), fileNameLength);
    this.rewindBuffer();
  }

  public ProjectLoadCompleteRequest(final int[] route, final byte direction,
      final byte transferType, final int fileNameLength, final String fileName) {
    super(route, MessageCommand.PROJECT_LOAD_COMPLETE, 12 + fileNameLength);
    this.setByte(0, direction);
    this.setByte(1, transferType);
    this.setInt(8, fileNameLength);
    this.setBytesLimit(12, fileName.getBytes(), fileNameLength);
    this.rewindBuffer();
  }

  public ProjectLoadCompleteRequest(final byte[] payload) {
    super(MessageCommand.PROJECT_LOAD_COMPLETE, payload);
  }

  public byte getDirection() {
    return this.getByte(0);
  }

  public byte getTransferType() {
    return this.getByte(1);
  }

  public int getFileNameLength() {
    return this.getPayloadLength() >= 12 ? this.readInt(8) : 0;
  }

  public String getFileName() {
    final int length = this.getFileNameLength();
    return length <= 0 ? null : new String(this.getBytes2(12, length));
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", direction=");
    sb.append(this.getDirection());
    sb.append(", transferType=");
    sb.append(this.getTransferType());
    if (this.getFileNameLength() > 0) {
      sb.append(", fileName=");
      sb.append(this.getFileName());
    }
    return sb.toString();
  }
}
