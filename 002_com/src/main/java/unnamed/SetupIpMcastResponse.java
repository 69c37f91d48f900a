/*
 * Parses the reply to the IP settings request. The first 23 bytes follow the request layout: an id
 * int at 0; address, mask and gateway at 4, 8 and 12; the MAC at 16; and the DHCP mode at 22. Byte
 * 23, which the request builder fills with 1, is read here as the connection status.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class SetupIpMcastResponse extends Message implements Message.Response {
  public SetupIpMcastResponse(final byte[] payload) {
    super(MessageCommand.SETUP_IP_MCAST, payload);
  }

  public int getAdcId() {
    return this.readInt(0);
  }

  public String getIpAddr() {
    return IpAddressUtils.bytesToIp(this.getBytes2(4, 4));
  }

  public String getSubnetMask() {
    return IpAddressUtils.bytesToIp(this.getBytes2(8, 4));
  }

  public String getGateway() {
    return IpAddressUtils.bytesToIp(this.getBytes2(12, 4));
  }

  public String getMacAddr() {
    // The six MAC bytes from offset 16 are joined with a space separator by joinBytes.
    return IpAddressUtils.joinBytes(this.getBytes2(16, 6), " ", 16);
  }

  public byte getDhcpMode() {
    return this.getByte(22);
  }

  public byte getConnStatus() {
    return this.getByte(23);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    sb.append(", AdcId=0x");
    sb.append(Integer.toHexString(this.getAdcId()).toUpperCase());

    sb.append(", IpAddr=");
    sb.append(this.getIpAddr());

    sb.append(", subnetMask=");
    sb.append(this.getSubnetMask());

    sb.append(", gateway=");
    sb.append(this.getGateway());
    
    sb.append(", MacAddr=");
    sb.append(this.getMacAddr());

    sb.append(", DhcpMode=");
    sb.append(this.getDhcpMode());

    sb.append(", ConnStatus=");
    sb.append(this.getConnStatus());

    return sb.toString();
  }
}
