/*
 * Parses the reply to a set-CPU-variable request, reading an action byte at offset 6 and a result
 * byte at offset 7 and appending both to the base toString output.
 */
package unnamed;

public class SetCpuVariableResponse extends Message implements Message.Response {
  public SetCpuVariableResponse(final byte[] payload) {
    super(MessageCommand.SET_CPU_VARIABLE, payload);
  }

  public byte getAction() {
    return this.getByte(6);
  }

  public byte getResult() {
    return this.getByte(7);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    sb.append(", action=");
    sb.append(this.getAction());

    sb.append(", result=");
    sb.append(this.getResult());

    return sb.toString();
  }
}
