package unnamed;

/**
 * The SYSTEM_DISCOVERY_COMPLETE reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SystemDiscoveryCompleteResponse extends Message implements Message.Response {
  public SystemDiscoveryCompleteResponse(final byte[] payload) {
    super(MessageCode.SYSTEM_DISCOVERY_COMPLETE, payload);
  }
}
