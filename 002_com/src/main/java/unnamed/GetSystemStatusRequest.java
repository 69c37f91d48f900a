package unnamed;

/**
 * Status poll. The payload is the counter short at 0, which the SystemStatus reply echoes, and the
 * event update short at 2.
 */
public class GetSystemStatusRequest extends BaseMessage implements Message.Request {
  public GetSystemStatusRequest(final short counter, final short eventUpdate) {
    super(MessageCommand.GET_SYSTEM_STATUS, 4);
    this.setShort(0, counter);
    this.setShort(2, eventUpdate);
    this.rewindBuffer();
  }

  public GetSystemStatusRequest(final byte[] payload) {
    super(MessageCommand.GET_SYSTEM_STATUS, payload);
  }

  @Override
  public short getMsgId2() {
    return this.readShort(0);
  }

  public short getEventUpdate() {
    return this.readShort(2);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", counter=");
    sb.append(this.getMsgId2());
    sb.append(", eventUpdate=");
    sb.append(this.getEventUpdate());
    return sb.toString();
  }
}
