/*
 * Builds or parses a 36-byte request that sets IP settings. The builder writes the int 0xadc at
 * offset 0; the IPv4 address, subnet mask and gateway as four bytes each at 4, 8 and 12; the MAC
 * bytes at 16; the DHCP mode at 22; a fixed 1 at 23; primary and secondary DNS at 24 and 28; and
 * the port id and mode at 32 and 34. The getters decode the same offsets, though none reads the
 * DNS fields or byte 23.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class SetupIpMcastRequest extends Message implements Message.Request {
  public SetupIpMcastRequest(final String ipAddr, final String subnetMask,
      final String gateway, final String macAddr, final byte dhcpMode,
      final String primaryDns, final String secondaryDns,
      final int portId, final int portMode) {
    super(MessageCommand.SETUP_IP_MCAST, 36);
    this.initFields(ipAddr, subnetMask, gateway, macAddr, dhcpMode, primaryDns,
      secondaryDns, portId, portMode);
  }

  public SetupIpMcastRequest(final byte[] payload) {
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
    return IpAddressUtils.joinBytes(this.getBytes2(16, 6), " ", 16);
  }

  public byte getDhcpMode() {
    return this.getByte(22);
  }

  public byte getPortId() {
    return this.getByte(32);
  }

  public byte getPortMode() {
    return this.getByte(34);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    sb.append(", AdcId=0x");
    // The id is printed as uppercase hex after a 0x prefix, so the built value 0xadc shows as
    // AdcId=0xADC.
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

    sb.append(", PortId=");
    sb.append(this.getPortId());

    sb.append(", PortMode=");
    sb.append(this.getPortMode());

    return sb.toString();
  }

  private void initFields(final String ipAddr, final String subnetMask,
      final String gateway, final String macAddr, final byte dhcpMode,
      final String primaryDns, final String secondaryDns,
      final int portId, final int portMode) {
    this.setInt(0, 0xadc);
    this.setBytesLimit(4, IpAddressUtils.splitIpBytes(ipAddr), 4);
    this.setBytesLimit(8, IpAddressUtils.splitIpBytes(subnetMask), 4);
    this.setBytesLimit(12, IpAddressUtils.splitIpBytes(gateway), 4);
    // The MAC text is split on spaces by splitToBytes and stored at offset 16 with a limit of 6
    // bytes.
    this.setBytesLimit(16, IpAddressUtils.splitToBytes(macAddr, " ", 16), 6);
    this.setByte(22, dhcpMode);
    this.setByte(23, (byte) 1);
    this.setBytesLimit(24, IpAddressUtils.splitIpBytes(primaryDns), 4);
    this.setBytesLimit(28, IpAddressUtils.splitIpBytes(secondaryDns), 4);
    // Port id and mode are narrowed to their low 8 bits, so 300 is stored as 44, and the byte
    // getters return a stored 200 as -56.
    this.setByte(32, (byte) portId);
    this.setByte(34, (byte) portMode);
    this.rewindBuffer();
  }
}
