package unnamed;

/**
 * Polls a running system discovery; no payload.
 */
public class GetSystemDiscoverStatusRequest extends Message implements Message.Request {
  public GetSystemDiscoverStatusRequest() {
    super(MessageCode.GET_SYSTEM_DISCOVER_STATUS, 0);
    rewindBuffer();
  }

  public GetSystemDiscoverStatusRequest(byte[] buffer) {
    super(MessageCode.GET_SYSTEM_DISCOVER_STATUS, buffer);
  }
}
