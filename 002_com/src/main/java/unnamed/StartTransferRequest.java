/*
 * Builds or parses the 20-byte request that starts a transfer: the target bytes at offset 0, the
 * source at 12, a direction byte at 18 and a type byte at 19. The builder leaves bytes 6 to 11
 * unwritten, and the getters read back the same offsets.
 */
package unnamed;

public class StartTransferRequest extends Message implements Message.Request {
  public StartTransferRequest(final byte[] target,
      final byte[] source, final byte direction, final byte transfertype) {
    super(HmiMessageType.START_TRANSFER, 20);
    this.initFields(target, source, direction, transfertype);
  }

  public StartTransferRequest(final byte[] payload) {
    super(HmiMessageType.START_TRANSFER, payload);
  }

  public byte[] getTarget() {
    return this.getBytes2(0, 6);
  }

  public byte[] getSource() {
    return this.getBytes2(12, 6);
  }

  public byte getDirection() {
    return this.getByte(18);
  }

  public byte getType() {
    return this.getByte(19);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    // Target and source are formatted so that their contents print rather than their identity
    // strings.
    sb.append(", TARGET=");
    sb.append(java.util.Arrays.toString(this.getTarget()));
    sb.append(", SOURCE=");
    sb.append(java.util.Arrays.toString(this.getSource()));
    sb.append(", DIRECTION=");
    sb.append(this.getDirection());
    sb.append(", TYPE=");
    sb.append(this.getType());
    return sb.toString();
  }

  private void initFields(final byte[] target,
      final byte[] source, final byte direction, final byte type) {
    // Fields are written in offset order, and rewindBuffer runs once after the last write.
    this.setTarget(target);
    this.setSource(source);
    this.setDirection(direction);
    this.setType(type);
    this.rewindBuffer();
  }

  /**
   * The limit of 6 matches the six bytes getTarget reads back from offset 0.
   */
  private void setTarget(final byte[] target) {
    this.setBytesLimit(0, target, 6); 
  }

  /**
   * The source likewise uses a limit of 6 at offset 12, matching the span getSource reads.
   */
  private void setSource(final byte[] source) {
    this.setBytesLimit(12, source, 6);
  }

  private void setDirection(final byte direction) {
    this.setByte(18, direction);
  }

  private void setType(final byte type) {
    this.setByte(19, type);
  }
}
