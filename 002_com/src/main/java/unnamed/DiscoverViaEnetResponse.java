package unnamed;

import com.renlalio.data.IpAddressUtils;

import java.util.Arrays;
import java.util.Vector;

/**
 * A device's answer to discovery.
 * <pre>
 *   0 status          1 firmware mode    2 originator port id   3 flags (bit 0 simulator)
 *   4 firmware version int    8 scan library version int   12 hardware version int
 *  16 IMM version int        20 firmware project version  24 project version int
 *  28 route group, slot, port bytes    31 message format
 *  32 number of user Ethernet interfaces    33 port count
 *  36 PLC id (16 bytes)   52 PLC name (32)   84 part number (16)   100 management part number (16)
 * 116 management IPv4 address
 * 120 one 32-byte record per port: IPv4 address, mask, gateway (4 each), MAC (6), 2 spare,
 *     flag int, preferred DNS, alternate DNS (4 each)
 * </pre>
 * Text fields end at the first zero byte.
 */
public class DiscoverViaEnetResponse extends Message implements Message.Response {
  private static final int PORTS = 120;
  private static final int PORT_SIZE = 32;

  public DiscoverViaEnetResponse(final byte[] payload) {
    super(MessageCommand.DISCOVER_VIA_ENET, payload);
  }

  public int getStatus() {
    return this.getByte(0) & 0xFF;
  }

  public int getFirmwareMode() {
    return this.getByte(1) & 0xFF;
  }

  public int getOriginator() {
    return this.getByte(2) & 0xFF;
  }

  public boolean isSimulator() {
    return (this.getByte(3) & 0x01) != 0;
  }

  public int getFirmwareVersion() {
    return this.readInt(4);
  }

  public int getScanLibVersion() {
    return this.readInt(8);
  }

  public int getHardwareVersion() {
    return this.readInt(12);
  }

  public int getImmVersion() {
    return this.readInt(16);
  }

  public int getFwProjVersion() {
    return this.readInt(20);
  }

  public int getProjectVersion() {
    return this.readInt(24);
  }

  public int[] getRoute() {
    return new int[] {this.getByte(28) & 0xFF, this.getByte(29) & 0xFF, this.getByte(30) & 0xFF};
  }

  public int getMessageFormat() {
    return this.getByte(31) & 0xFF;
  }

  public int getNumberUserEthernetIfc() {
    return this.getByte(32) & 0xFF;
  }

  public int getPortCount() {
    return this.getByte(33) & 0xFF;
  }

  public String getPlcId() {
    return this.getText(36, 16);
  }

  public String getPlcName() {
    return this.getText(52, 32);
  }

  public String getPartNumber() {
    return this.getText(84, 16);
  }

  public String getMgmtPartNumber() {
    return this.getText(100, 16);
  }

  public String getMgmtIpAddress() {
    return IpAddressUtils.bytesToIp(this.getBytes2(116, 4));
  }

  /**
   * One entry per port in the form AdcProjectLink2.setExtendedEthernetPorts takes: address, mask,
   * gateway, MAC, flag Integer, preferred DNS, alternate DNS.
   */
  public Vector<Vector<?>> getPortSettings() {
    final Vector<Vector<?>> ports = new Vector<>();
    for (int i = 0; i < this.getPortCount(); i++) {
      final int pos = PORTS + i * PORT_SIZE;
      ports.add(new Vector<Object>(Arrays.asList(
          IpAddressUtils.bytesToIp(this.getBytes2(pos, 4)),
          IpAddressUtils.bytesToIp(this.getBytes2(pos + 4, 4)),
          IpAddressUtils.bytesToIp(this.getBytes2(pos + 8, 4)),
          IpAddressUtils.joinBytes(this.getBytes2(pos + 12, 6), " ", 16),
          Integer.valueOf(this.readInt(pos + 20)),
          IpAddressUtils.bytesToIp(this.getBytes2(pos + 24, 4)),
          IpAddressUtils.bytesToIp(this.getBytes2(pos + 28, 4)))));
    }
    return ports;
  }

  private String getText(final int pos, final int size) {
    final byte[] bytes = this.getBytes2(pos, size);
    int eos = 0;
    while ((eos < bytes.length) && (bytes[eos] != 0)) {
      eos++;
    }
    return new String(bytes, 0, eos);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", plcId=");
    sb.append(this.getPlcId());
    sb.append(", name=");
    sb.append(this.getPlcName());
    sb.append(", partNumber=");
    sb.append(this.getPartNumber());
    sb.append(", ports=");
    sb.append(this.getPortSettings());
    return sb.toString();
  }
}
