package unnamed;

/**
 * Reads a CPU variable; the variable id (the action, as in SetCpuVariableRequest) is byte 6 of the
 * 8-byte payload. Variable 4 is the user account list.
 */
public class GetCpuVariableRequest extends Message implements Message.Request {
  public GetCpuVariableRequest(final short variable) {
    super(MessageCommand.GET_CPU_VARIABLE, 8);
    this.setByte(6, (byte) variable);
    this.rewindBuffer();
  }

  public GetCpuVariableRequest(final byte[] payload) {
    super(MessageCommand.GET_CPU_VARIABLE, payload);
  }

  public byte getAction() {
    return this.getByte(6);
  }

  @Override
  public String toString() {
    return super.toString() + ", action=" + this.getAction();
  }
}
