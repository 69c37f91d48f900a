package unnamed;

/**
 * Asks for the discovered system map; no payload.
 */
public class GetSystemDiscoverMapRequest extends Message implements Message.Request {
  public GetSystemDiscoverMapRequest() {
    super(MessageCode.GET_SYSTEM_DISCOVER_MAP, 0);
    rewindBuffer();
  }

  public GetSystemDiscoverMapRequest(byte[] buffer) {
    super(MessageCode.GET_SYSTEM_DISCOVER_MAP, buffer);
  }
}
