package unnamed;

public class StartSystemDiscoveryResponse extends Message implements StatusResponse {
  public StartSystemDiscoveryResponse(byte[] buffer) {
    super(MessageCode.START_SYSTEM_DISCOVERY, buffer);
  }

  @Override
  public byte getStatus() {
    // The status is the first payload byte: 0 started, 1 no system to discover.
    return super.getByte(0);
  }

  @Override
  public String toString() {
    return new StringBuilder(super.toString()).append(", status=")
        .append(getStatus()).toString();
  }
}
