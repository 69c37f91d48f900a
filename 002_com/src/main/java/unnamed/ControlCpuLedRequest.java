package unnamed;

import com.renlalio.data.IpAddressUtils;

/**
 * Identify request: LED type byte 0 (1 = identify LED), control function byte 1 (1 on, 2 off),
 * duration in seconds as a short at 2 and the target MAC in bytes 4 to 9. Devices whose MAC differs
 * do not act on it.
 */
public class ControlCpuLedRequest extends Message implements Message.Request {
  public ControlCpuLedRequest(final int ledType, final int controlFunction, final int duration,
      final String macAddress) {
    super(MessageCommand.CONTROL_CPU_LED, 12);
    this.setByte(0, (byte) ledType);
    this.setByte(1, (byte) controlFunction);
    this.setShort(2, (short) duration);
    this.setBytesLimit(4, IpAddressUtils.splitToBytes(macAddress, " ", 16), 6);
    this.rewindBuffer();
  }

  public ControlCpuLedRequest(final byte[] payload) {
    super(MessageCommand.CONTROL_CPU_LED, payload);
  }

  public int getLedType() {
    return this.getByte(0);
  }

  public int getLedControlFunction() {
    return this.getByte(1);
  }

  public int getDuration() {
    return this.readShort(2) & 0xFFFF;
  }

  public byte[] getMacAddressBytes() {
    return this.getBytes2(4, 6);
  }

  public String getMacAddress() {
    return IpAddressUtils.joinBytes(this.getMacAddressBytes(), " ", 16);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", ledType=");
    sb.append(this.getLedType());
    sb.append(", function=");
    sb.append(this.getLedControlFunction());
    sb.append(", duration=");
    sb.append(this.getDuration());
    sb.append(", mac=");
    sb.append(this.getMacAddress());
    return sb.toString();
  }
}
