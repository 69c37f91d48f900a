package unnamed;

/**
 * Reply to RESET: result code byte 0, 0 on success.
 */
public class ResetResponse extends Message implements Message.Response {
  public ResetResponse(final byte[] payload) {
    super(MessageCommand.RESET, payload);
  }

  public byte getResultCode() {
    return this.getByte(0);
  }

  @Override
  public String toString() {
    return super.toString() + ", resultCode=" + this.getResultCode();
  }
}
