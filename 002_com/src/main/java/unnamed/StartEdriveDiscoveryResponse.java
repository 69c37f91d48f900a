/*
 * Parses the start-edrive-discovery response, whose only field is the status byte at offset 0; it
 * is reported through StatusResponse and toString.
 */
package unnamed;

public class StartEdriveDiscoveryResponse extends Message implements StatusResponse {

  public StartEdriveDiscoveryResponse(byte[] buffer) {
    super(MessageCode.START_EDRIVE_DISCOVERY, buffer);
  }

  @Override
  public byte getStatus() {
    return super.getByte(0);
  }

  @Override
  public String toString() {
    return new StringBuilder(super.toString()).append(", status=")
        .append(getStatus()).toString();
  }
}
