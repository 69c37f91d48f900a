/*
 * Builds or parses the get-data-group-info request, a 4-byte payload whose only field is the data
 * group id in byte 0. Bytes 1 to 3 are left unwritten.
 */
package unnamed;

public class GetDataGroupInfoRequest extends Message implements Message.Request {

  /**
   * @param dataGroupId - the data group ID you would like to get information from
   */
  public GetDataGroupInfoRequest(byte dataGroupId) {
    super(DataMsgType.GET_DATA_GROUP_INFO, 4);
    setDataGroupId(dataGroupId);
  }

  public GetDataGroupInfoRequest(byte[] buffer) {
    super(DataMsgType.GET_DATA_GROUP_INFO, buffer);
  }

  /**
   * Reads byte 0, where writeDataGroupId stores the id.
   */
  public byte getDataGroupId() {
    return getByte(0);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", dataGroupId=");
    sb.append(getDataGroupId());
    return sb.toString();
  }

  /**
   * Writes the id first, then rewinds the buffer.
   */
  private void setDataGroupId(byte dataGroupId) {
    writeDataGroupId(dataGroupId);
    rewindBuffer();
  }

  private void writeDataGroupId(byte dataGroupId) {
    setByte(0, dataGroupId);
  }
}
