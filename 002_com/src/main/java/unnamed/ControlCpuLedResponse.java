package unnamed;

import com.renlalio.data.IpAddressUtils;

/**
 * Byte 0 is the LED action status (1 done, 0 refused, 2 not this device), bytes 1 and 2 echo the
 * LED type and control function, and bytes 4 to 9 carry the answering device's MAC.
 */
public class ControlCpuLedResponse extends Message implements Message.Response {
  public ControlCpuLedResponse(final int actionStatus, final int ledType, final int controlFunction,
      final String macAddress) {
    super(MessageCommand.CONTROL_CPU_LED, 12);
    this.setByte(0, (byte) actionStatus);
    this.setByte(1, (byte) ledType);
    this.setByte(2, (byte) controlFunction);
    this.setBytesLimit(4, IpAddressUtils.splitToBytes(macAddress, " ", 16), 6);
    this.rewindBuffer();
  }

  public ControlCpuLedResponse(final byte[] payload) {
    super(MessageCommand.CONTROL_CPU_LED, payload);
  }

  public int getLedActionStatus() {
    return this.getByte(0);
  }

  public int getLedType() {
    return this.getByte(1);
  }

  public int getLedControlFunction() {
    return this.getByte(2);
  }

  public String getMacAddress() {
    return IpAddressUtils.joinBytes(this.getBytes2(4, 6), " ", 16);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + this.getLedActionStatus() + ", mac=" + this.getMacAddress();
  }
}
