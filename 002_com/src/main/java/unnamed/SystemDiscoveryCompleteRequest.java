package unnamed;

/**
 * The SYSTEM_DISCOVERY_COMPLETE request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SystemDiscoveryCompleteRequest extends Message implements Message.Request {
  public SystemDiscoveryCompleteRequest(final byte[] payload) {
    super(MessageCode.SYSTEM_DISCOVERY_COMPLETE, payload);
  }
}
