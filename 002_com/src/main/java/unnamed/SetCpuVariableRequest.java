/*
 * Builds or parses a request that sets one CPU variable, chosen by the action byte at offset 6.
 * Every builder writes the PLC name bytes at offset 0 and the action at 6, then one variant field
 * from offset 8: date text, seven date bytes or a watchdog int. The payload size follows that
 * field: 8 + 16 = 24, 8 + 7 = 15 or 8 + 4 = 12 bytes. toString uses the action to pick which
 * getter to print.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class SetCpuVariableRequest extends Message implements Message.Request {
  public SetCpuVariableRequest(final String plcName, final byte action,
      final String dateTime) {
    super(MessageCommand.SET_CPU_VARIABLE, 24);
    this.initWithDateString(plcName, action, dateTime);
  }

  public SetCpuVariableRequest(final String plcName, final byte action,
      final byte[] dateTime) {
    super(MessageCommand.SET_CPU_VARIABLE, 15);
    this.initWithDateBytes(plcName, action, dateTime);
  }

  public SetCpuVariableRequest(final String plcName, final byte action,
      final int watchdogTimer) {
    super(MessageCommand.SET_CPU_VARIABLE, 12);
    this.initWithWatchdogTimer(plcName, action, watchdogTimer);
  }

  public SetCpuVariableRequest(final byte[] payload) {
    super(MessageCommand.SET_CPU_VARIABLE, payload);
  }

  public byte getAction() {
    return this.getByte(6);
  }

  public String getPlcName() {
    // Reads 16 bytes from offset 8 and cuts at the first zero byte; the result is decoded in the
    // platform default charset.
    final byte[] bytes = this.getBytes2(8, 16);
    int eos = 0;
    while ((eos < bytes.length) && (bytes[eos] != 0)) {
      eos++;
    }

    return new String(bytes, 0, eos);
  }
  
  public byte[] getDateTimeBytes() {
    return this.getBytes2(8, 7);
  }

  public int getWatchdogTimer() {
    return this.readInt(8);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    sb.append(", action=");
    sb.append(this.getAction());

    // Action 1 prints the name, 2 the date and 3 the watchdog timer; any other action prints only
    // the action value.
    if (this.getAction() == 1) {
      sb.append(", plcName=");
      sb.append(this.getPlcName());
    } else if (this.getAction() == 2) {
      sb.append(", dateTime=");
      final byte[] bytes = this.getDateTimeBytes();
      // When no date bytes come back, a fixed all-zero date is printed instead of calling the
      // FrameCodec readers.
      if (bytes.length > 0) {
        sb.append(FrameCodec.readLength(bytes));
        sb.append("-");
        sb.append(FrameCodec.readByte2(bytes));
        sb.append("-");
        sb.append(FrameCodec.readByte3(bytes));
        sb.append("@");
        sb.append(FrameCodec.readByte4(bytes));
        sb.append(":");
        sb.append(FrameCodec.readByte5(bytes));
        sb.append(":");
        sb.append(FrameCodec.readByte6(bytes));
      }
      else {
        sb.append("0000-00-00@00:00:00");
      }
    } else if (this.getAction() == 3) {
      sb.append(", watchdogTimer=");
      sb.append(this.getWatchdogTimer());
    }

    return sb.toString();
  }
  
  private void initWithDateString(final String plcName, final byte action,
      final String dateTime) {
    this.setPlcName(plcName);
    this.setAction(action);
    this.setDateTimeText(dateTime);
    this.rewindBuffer();
  }

  private void initWithDateBytes(final String plcName, final byte action,
      final byte[] dateTime) {
    this.setPlcName(plcName);
    this.setAction(action);
    this.setDateTime(dateTime);
    this.rewindBuffer();
  }

  private void initWithWatchdogTimer(final String plcName, final byte action,
      final int watchdogTimer) {
    this.setPlcName(plcName);
    this.setAction(action);
    this.setWatchdogTimer(watchdogTimer);
    this.rewindBuffer();
  }

  private void setPlcName(final String plcName) {
    // The name is split on spaces by splitToBytes, and the result goes to offset 0 with a limit of
    // 6.
    final byte[] bytes = IpAddressUtils.splitToBytes(plcName, " ", 16);
    this.setBytesLimit(0, bytes, 6);
  }

  private void setAction(final byte action) {
    this.setByte(6, action);
  }

  /**
   * The text is converted with the platform default charset and placed at offset 8 with a limit of
   * 16, which ends at the 24-byte payload size.
   */
  private void setDateTimeText(final String dateTime) {
    final byte[] bytes = dateTime.getBytes();
    this.setBytesLimit(8, bytes, 16);
  }

  private void setDateTime(final byte[] dateTime) {
    // Copies at most 7 bytes into a new 7-byte array whose unused slots stay zero: a 5-byte input
    // leaves slots 5 and 6 zero, and a 9-byte input loses its last two bytes.
    int length = dateTime.length;

    if (length > 7) {
      length = 7;
    }

    final byte[] fingerprint = new byte[7];

    int off = 0;
    while (off < length) {
      fingerprint[off] = dateTime[off];
      off++;
    }

    this.setBytesLimit(8, fingerprint, 7);
  }

  private void setWatchdogTimer(final int watchdogTimer) {
    this.setInt(8, watchdogTimer);
  }
}
