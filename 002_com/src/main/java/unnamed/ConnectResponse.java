package unnamed;

/**
 * Byte 0 is the status code (1 connected, 5 connected with limits, 2 already connected, 4 version
 * not accepted) and byte 1 the firmware mode. The firmware, scan library, hardware and firmware
 * project versions are ints at 4, 8, 12 and 16; the route group, slot and port are bytes 20 to 22.
 */
public class ConnectResponse extends Message implements Message.Response {
  public ConnectResponse(final byte[] payload) {
    super(MessageCommand.CONNECT, payload);
  }

  public int getStatusCode() {
    return this.getByte(0) & 0xFF;
  }

  public int getFirmwareMode() {
    return this.getByte(1) & 0xFF;
  }

  public int getFirmwareVersion() {
    return this.readInt(4);
  }

  public int getScanLibVersion() {
    return this.readInt(8);
  }

  public int getHardwareVersion() {
    return this.readInt(12);
  }

  public int getFwProjVersion() {
    return this.readInt(16);
  }

  public int[] getRoute() {
    return new int[] {this.getByte(20) & 0xFF, this.getByte(21) & 0xFF, this.getByte(22) & 0xFF};
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", status=");
    sb.append(this.getStatusCode());
    sb.append(", firmwareMode=");
    sb.append(this.getFirmwareMode());
    sb.append(", firmwareVersion=0x");
    sb.append(Integer.toHexString(this.getFirmwareVersion()));
    return sb.toString();
  }
}
