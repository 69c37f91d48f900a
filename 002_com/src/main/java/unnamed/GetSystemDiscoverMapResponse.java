package unnamed;

/**
 * The discovered system: the group count n at byte 0 and the drive count m at byte 1, then from
 * byte 4 one byte per group giving its number of bases (group 0 is the CPU's own group), then one
 * byte per GS drive.
 */
public class GetSystemDiscoverMapResponse extends Message implements Message.Response {
  public GetSystemDiscoverMapResponse(byte[] buffer) {
    super(MessageCode.GET_SYSTEM_DISCOVER_MAP, buffer);
  }

  public byte[] getGroups() {
    return getBytes2(4, getByte(0) & 0xFF);
  }

  public byte[] getEdrives() {
    return getBytes2(4 + (getByte(0) & 0xFF), getByte(1) & 0xFF);
  }

  @Override
  public String toString() {
    return super.toString() + ", groups=" + java.util.Arrays.toString(getGroups());
  }
}
