/*
 * Builds or parses the 10-byte reply to a set-IP-name request, which holds the 6-byte MAC at
 * offset 0 and an int of flags at offset 6. The builder takes flags first but writes the MAC
 * first.
 */
package unnamed;

public class SetupIpNameResponse extends Message implements PacketReader, Message.Response {
  public SetupIpNameResponse(final byte[] payload) {
    super(MessageCommand.SETUP_IP_NAME, payload);
  }

  public SetupIpNameResponse(final int flags, final byte[] macAddr) {
    super(MessageCommand.SETUP_IP_NAME, 10);
    this.initFields(macAddr, flags);
  }

  private void initFields(final byte[] macAddr, final int flags) {
    this.setMacAddress(macAddr);
    this.setFlags(flags);
    this.rewindBuffer();
  }

  private void setMacAddress(final byte[] macAddr) {
    this.setBytesLimit(0, macAddr, 6);
  }

  private void setFlags(final int flags) {
    this.setInt(6, flags);
  }
}
