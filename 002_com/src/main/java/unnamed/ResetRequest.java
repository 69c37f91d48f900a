/*
 * Builds or parses the reset command. A built request carries a one-byte payload holding zero, and
 * toString adds nothing to the base output.
 */
package unnamed;

public class ResetRequest extends Message implements Message.Request {
  public ResetRequest() {
    super(MessageCommand.RESET, 1);
    this.initPayload();
  }

  public ResetRequest(final byte[] payload) {
    super(MessageCommand.RESET, payload);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    return sb.toString();
  }

  private void initPayload() {
    this.setByte(0, (byte) 0);
    this.rewindBuffer();
  }
}
