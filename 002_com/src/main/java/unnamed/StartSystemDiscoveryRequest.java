/*
 * Builds or parses the start-system-discovery request, which has no payload fields. The
 * no-argument constructor allocates an empty payload and only rewinds the buffer.
 */
package unnamed;

public class StartSystemDiscoveryRequest extends Message implements Message.Request {
  
  public StartSystemDiscoveryRequest() {
    super(MessageCode.START_SYSTEM_DISCOVERY, 0);
    initialize();
  }
  
  public StartSystemDiscoveryRequest(byte[] buffer) {
    super(MessageCode.START_SYSTEM_DISCOVERY, buffer);
  } 

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    return sb.toString();
  }

  private void initialize() {
    rewindBuffer();
  }
}
