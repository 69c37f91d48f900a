/*
 * Parses the reply that closes a project load, reading a direction byte at offset 0 and a status
 * byte at offset 1 and adding both to the base toString output.
 */
package unnamed;

public class ProjectLoadCompleteResponse extends Message implements Message.Response {
  public ProjectLoadCompleteResponse(final byte[] payload) {
    super(MessageCommand.PROJECT_LOAD_COMPLETE, payload);
  }

  public byte getDirection() {
    return this.getByte(0);
  }

  public byte getStatus() {
    return this.getByte(1);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", direction=");
    sb.append(this.getDirection());
    sb.append(", status=");
    sb.append(this.getStatus());
    return sb.toString();
  }
}
