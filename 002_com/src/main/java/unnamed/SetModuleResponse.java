package unnamed;

/**
 * Reply to SET_MODULE: the result byte at 0 is 1 when the module took the command.
 */
public class SetModuleResponse extends Message implements Message.Response {
  public SetModuleResponse(final byte[] payload) {
    super(MessageCommand.SET_MODULE, payload);
  }

  public byte getResult() {
    return this.getByte(0);
  }

  @Override
  public String toString() {
    return super.toString() + ", result=" + this.getResult();
  }
}
