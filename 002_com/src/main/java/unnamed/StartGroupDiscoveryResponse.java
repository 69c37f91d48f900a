package unnamed;

/**
 * The START_GROUP_DISCOVERY reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class StartGroupDiscoveryResponse extends Message implements Message.Response {
  public StartGroupDiscoveryResponse(final byte[] payload) {
    super(MessageCode.START_GROUP_DISCOVERY, payload);
  }
}
