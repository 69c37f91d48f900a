/*
 * Builds or parses a request that sets an adapter's IP and name. The builder passes the base
 * constructor a list of parts in order: MAC bytes, zero padding, the byte 4, the decoded encoding,
 * padding, the adapter name, the IP address, more padding, then the parameter's byte count and its
 * bytes. The getters read fixed offsets, and getExtraData takes its length from the int at offset
 * 48.
 */
package unnamed;

public class SetupIpNameRequest extends Message implements PacketReader, Message.Request {
  public SetupIpNameRequest(final String encoding, final String adapterName,
      final String ipAddr, final String macAddr, final String param) {
    super(
      MessageCommand.SETUP_IP_NAME,
      PacketReader.hexToBytes(macAddr),
      new byte[5],
      Byte.valueOf((byte) 4),
      PacketReader.decodeBytes(encoding),
      new byte[12],
      PacketReader.decodeBytes(adapterName),
      PacketReader.decodeBytes(ipAddr),
      new byte[12],
      Integer.valueOf(param.getBytes().length),
      param.getBytes()
    );
  }
  
  public SetupIpNameRequest(final byte[] payload) {
    super(MessageCommand.SETUP_IP_NAME, payload);
  }

  public byte[] getMacAddress() {
    return this.getBytes2(0, 6);
  }
  
  public byte[] getFirstName() {
    return this.getBytes2(12, 16);
  }
  
  public byte[] getIpAddress() {
    return this.getBytes2(28, 4);
  }
  
  public byte[] getSecondName() {
    return this.getBytes2(32, 16);
  }
  
  public byte[] getExtraData() {
    return this.getBytes2(52, this.readInt(48));
  }
}
