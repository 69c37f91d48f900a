/*
 * Abstract base for messages that tell their kind apart by a second short id; matchesKind holds
 * only when the other message is also a BaseMessage with an equal getMsgId2 value.
 */
package unnamed;

public abstract class BaseMessage extends Message {
  public BaseMessage(final MessageCommand messageCommand, final int payloadLength) {
    super(messageCommand, payloadLength);
  }

  public BaseMessage(final MessageCommand messageCommand, final byte[] payload) {
    super(messageCommand, payload);
  }

  public abstract short getMsgId2();

  @Override
  public boolean matchesKind(final Message other) {
    return (other instanceof BaseMessage) && (this.getMsgId2() == ((BaseMessage) other).getMsgId2());
  }
}
