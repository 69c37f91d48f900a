package unnamed;

/**
 * Echoes the action at byte 6; byte 7 is the result (1 when the variable has data). From byte 8
 * the value is laid out as SetCpuVariableRequest writes it: action 2 the 7 date/time bytes, action
 * 3 the watchdog timer int; action 4, the XML user account list, has its length as an int at 8
 * and the bytes from 12.
 */
public class GetCpuVariableResponse extends Message implements Message.Response {
  public GetCpuVariableResponse(final byte[] payload) {
    super(MessageCommand.GET_CPU_VARIABLE, payload);
  }

  public byte getAction() {
    return this.getByte(6);
  }

  public byte getResult() {
    return this.getByte(7);
  }

  public byte[] getDateTime() {
    return this.getBytes2(8, 7);
  }

  public int getWatchdogTimer() {
    return this.readInt(8);
  }

  public byte[] getAcctData() {
    final int length = this.readInt(8);
    return length <= 0 ? new byte[0] : this.getBytes2(12, length);
  }

  @Override
  public String toString() {
    return super.toString() + ", action=" + this.getAction() + ", result=" + this.getResult();
  }
}
