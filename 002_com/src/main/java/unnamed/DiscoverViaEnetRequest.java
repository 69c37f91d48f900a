package unnamed;

import com.renlalio.data.IpAddressUtils;

/**
 * Discovery request: the sender's IPv4 address in bytes 0 to 3 and its port as an int at 4, so a
 * device can answer a multicast request directly.
 */
public class DiscoverViaEnetRequest extends Message implements Message.Request {
  public DiscoverViaEnetRequest(final String localAddress, final int localPort) {
    super(MessageCommand.DISCOVER_VIA_ENET, 8);
    // Only an IPv4 literal fits; a wildcard or IPv6 local address leaves the bytes 0.
    if (localAddress != null && localAddress.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
      this.setBytesLimit(0, IpAddressUtils.splitIpBytes(localAddress), 4);
    }
    this.setInt(4, localPort);
    this.rewindBuffer();
  }

  public DiscoverViaEnetRequest(final byte[] payload) {
    super(MessageCommand.DISCOVER_VIA_ENET, payload);
  }

  public String getLocalAddress() {
    return IpAddressUtils.bytesToIp(this.getBytes2(0, 4));
  }

  public int getLocalPort() {
    return this.readInt(4);
  }

  @Override
  public String toString() {
    return super.toString() + ", local=" + this.getLocalAddress() + ":" + this.getLocalPort();
  }
}
