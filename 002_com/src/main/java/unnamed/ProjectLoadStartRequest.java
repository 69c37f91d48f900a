/*
 * Builds or parses the request that starts a project load. The payload holds one byte each for
 * direction, transfer rate, pen drive mode, drive name, load method and SRAM option at offsets 0
 * to 5. An int user id length follows at offset 8, and the user id text starts at 12. Constructors
 * without a route write drive name DISK, and routed ones write MEM; the user id variants grow the
 * payload by the given length. The received-payload constructor leaves the bytes as they are, and
 * the getters decode them at the same offsets.
 */
package unnamed;

public class ProjectLoadStartRequest extends Message implements Message.Request {
  /**
   * Drive name values written to offset 3: DISK (0) by the unrouted constructors and MEM (1) by
   * the routed ones.
   */
  private static final byte DISK = 0;
  private static final byte MEM = 1;

  public ProjectLoadStartRequest(final byte direction, final byte transferRate,
      final byte penDriveMode, final byte loadMethod, final byte sramOption) {
    super(MessageCommand.PROJECT_LOAD_START, 12);
    this.initFields(direction, transferRate, penDriveMode, loadMethod, sramOption,
      ProjectLoadStartRequest.DISK);
  }

  public ProjectLoadStartRequest(final byte direction, final byte transferRate,
      final byte penDriveMode, final byte loadMethod, final byte sramOption,
      final int userIdLength, final String userId) {
    // The payload is 12 fixed bytes plus userIdLength, so a length of 8 gives 20 bytes, and the
    // user id text starts at offset 12.
    super(MessageCommand.PROJECT_LOAD_START, 12 + userIdLength);
    this.initFieldsWithUserId(direction, transferRate, penDriveMode, loadMethod, sramOption,
      ProjectLoadStartRequest.DISK, userIdLength, userId);
  }

  public ProjectLoadStartRequest(final int[] route, final byte direction,
      final byte transferRate, final byte penDriveMode, final byte loadMethod,
      final byte sramOption) {
    super(route, MessageCommand.PROJECT_LOAD_START, 12);
    this.initFields(direction, transferRate, penDriveMode, loadMethod, sramOption,
      ProjectLoadStartRequest.MEM);
  }

  public ProjectLoadStartRequest(final int[] route, final byte direction,
      final byte transferRate, final byte penDriveMode, final byte loadMethod,
      final byte sramOption, final int userIdLength, final String userId) {
    super(route, MessageCommand.PROJECT_LOAD_START, 12 + userIdLength);
    this.initFieldsWithUserId(direction, transferRate, penDriveMode, loadMethod, sramOption,
      ProjectLoadStartRequest.MEM, userIdLength, userId);
  }

  public ProjectLoadStartRequest(final byte[] payload) {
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
   * Offset 3, between pen drive mode and load method, holds the drive name, which this class
   * writes but has no getter for.
   */
  public byte getLoadMethod() {
    return this.getByte(4);
  }

  public byte getSramOption() {
    return this.getByte(5);
  }

  public int getUserIdLength() {
    return this.readInt(8);
  }

  /**
   * Returns null when the stored length is zero or negative. Otherwise it reads that many bytes
   * from offset 12 and stops at the first zero byte, so a length of 8 holding "abc" followed by
   * five zeros yields "abc". If there is no zero byte, the whole run is decoded in the platform
   * default charset.
   */
  public String getUserId() {
    final int length = this.getUserIdLength();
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

    sb.append(", loadMethod=");
    sb.append(this.getLoadMethod());

    sb.append(", sramOption=");
    sb.append(this.getSramOption());

    sb.append(", userIdLength=");
    sb.append(this.getUserIdLength());

    // The user id is appended only for a positive length, which keeps the null return of getUserId
    // out of the output.
    if (this.getUserIdLength() > 0) {
      sb.append(", userId=");
      sb.append(this.getUserId());
    }

    return sb.toString();
  }

  private void initFields(final byte direction, final byte transferRate,
      final byte penDriveMode, final byte loadMethod, final byte sramOption,
      final byte driveName) {
    this.setDirection(direction);
    this.setTransferRate(transferRate);
    this.setPenDriveMode(penDriveMode);
    this.setLoadMethod(loadMethod);
    this.setSramOption(sramOption);
    this.setDriveName(driveName);
    // rewindBuffer runs after every field write; on this path bytes 6 and 7 and the length int at
    // 8 are not written.
    this.rewindBuffer();
  }

  private void initFieldsWithUserId(final byte direction, final byte transferRate,
      final byte penDriveMode, final byte loadMethod, final byte sramOption,
      final byte driveName, final int userIdLength, final String userId) {
    this.setDirection(direction);
    this.setTransferRate(transferRate);
    this.setPenDriveMode(penDriveMode);
    this.setLoadMethod(loadMethod);
    this.setSramOption(sramOption);
    this.setDriveName(driveName);
    // The length is stored before the text, so a reader can learn how many bytes from offset 12
    // belong to the user id.
    this.setUserIdLength(userIdLength);
    this.setUserId(userId);
    this.rewindBuffer();
  }

  private void setDirection(final byte direction) {
    this.setByte(0, direction);
  }

  private void setTransferRate(final byte transferRate) {
    this.setByte(1, transferRate);
  }

  private void setPenDriveMode(final byte penDriveMode) {
    this.setByte(2, penDriveMode);
  }

  private void setLoadMethod(final byte loadMethod) {
    this.setByte(4, loadMethod);
  }

  private void setSramOption(final byte sramOption) {
    this.setByte(5, sramOption);
  }

  private void setDriveName(final byte driveName) {
    this.setByte(3, driveName);
  }

  private void setUserIdLength(final int userIdLength) {
    this.setInt(8, userIdLength);
  }

  private void setUserId(final String userId) {
    this.setBytes(12, userId.getBytes());
  }
}
