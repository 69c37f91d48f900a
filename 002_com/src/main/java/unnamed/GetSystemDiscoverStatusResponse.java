package unnamed;

/**
 * Answer to GET_SYSTEM_DISCOVER_STATUS: status byte 0 (0 valid) and the discovery state byte 1,
 * 0 when discovery is done and nonzero while it runs.
 */
public class GetSystemDiscoverStatusResponse extends Message implements StatusResponse {
  public GetSystemDiscoverStatusResponse(byte[] buffer) {
    super(MessageCode.GET_SYSTEM_DISCOVER_STATUS, buffer);
  }

  @Override
  public byte getStatus() {
    return getByte(0);
  }

  public int getDiscoveryState() {
    return getByte(1);
  }

  @Override
  public String toString() {
    return super.toString() + ", status=" + getStatus() + ", state=" + getDiscoveryState();
  }
}
