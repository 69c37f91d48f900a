package unnamed;

/**
 * The START_GROUP_DISCOVERY request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class StartGroupDiscoveryRequest extends Message implements Message.Request {
  public StartGroupDiscoveryRequest(final byte[] payload) {
    super(MessageCode.START_GROUP_DISCOVERY, payload);
  }
}
