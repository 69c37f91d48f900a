/*
 * Parses the reply to a project load start. It reads the same six setting bytes as the request at
 * offsets 0 to 5, then a result byte at 6, a busy byte at 7, an int file name length at 8 and the
 * file name from offset 12.
 */
package unnamed;

public class ProjectLoadStartResponse extends Message implements Message.Response {
  public ProjectLoadStartResponse(final byte[] payload) {
    super(MessageCommand.PROJECT_LOAD_START, payload);
  }

  public byte getDirection() {
    return this.getByte(0);
  }

  public byte getTransferRate() {
    return this.getByte(1);
  }

  public byte getPenDriveMode() {
    return this.getByte(2);
  }

  /**
   * The drive name byte is widened to int with its sign, so a stored 0xFF reads as -1.
   */
  public int getDriveName() {
    return this.getByte(3);
  }

  public byte getLoadMethod() {
    return this.getByte(4);
  }

  public byte getSramOption() {
    return this.getByte(5);
  }

  public byte getResult() {
    return this.getByte(6);
  }

  public byte getBusy() {
    return this.getByte(7);
  }

  public int getFileNameLength() {
    return this.readInt(8);
  }

  /**
   * Returns null for a length of zero or less; otherwise it decodes the bytes from offset 12 up to
   * the first zero byte or the end of the stated length, whichever comes first.
   */
  public String getFileName() {
    final int length = this.getFileNameLength();
    if (length <= 0) {
      return null;
    }

    final byte[] bytes = this.getBytes2(12, length);
    int eos = 0;
    while ((eos < bytes.length) && (bytes[eos] != 0)) {
      eos++;
    }

    return new String(bytes, 0, eos);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    sb.append(", direction=");
    sb.append(this.getDirection());

    sb.append(", transferRate=");
    sb.append(this.getTransferRate());

    sb.append(", penDirveMode=");
    sb.append(this.getPenDriveMode());

    sb.append(", driveName=");
    sb.append(this.getDriveName());

    sb.append(", loadMethod=");
    sb.append(this.getLoadMethod());

    sb.append(", sramOption=");
    sb.append(this.getSramOption());

    sb.append(", result=");
    sb.append(this.getResult());

    sb.append(", busy=");
    sb.append(this.getBusy());

    sb.append(", fileNameLength=");
    sb.append(this.getFileNameLength());

    if (this.getFileNameLength() > 0) {
      sb.append(", fileName=");
      sb.append(this.getFileName());
    }

    return sb.toString();
  }
}
