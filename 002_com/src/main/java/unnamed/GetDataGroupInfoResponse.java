/*
 * Parses the get-data-group-info response: group id at byte 0, status at byte 1 and system id
 * count at byte 3. The rest of the payload, from offset 4, is returned as raw system id data.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class GetDataGroupInfoResponse extends Message implements Message.Response {

  public GetDataGroupInfoResponse(byte[] buffer) {
    super(DataMsgType.GET_DATA_GROUP_INFO, buffer);
  }

  public byte getDataGroupId() {
    return getByte(0);
  }

  public byte getStatus() {
    return getByte(1);
  }

  public byte getNumSystemIds() {
    return getByte(3);
  }

  /**
   * Example: a 20-byte payload yields the 16 bytes from offset 4; a payload of 4 bytes or fewer
   * yields an empty array, never null.
   */
  public byte[] getSystemIdData() {
    int length = this.getPayloadLength() - 4;
    byte[] sysIdData;
    if (length > 0) {
      sysIdData = getBytes2(4, length);
    } else {
      sysIdData = new byte[0];
    }
    return sysIdData;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", dataGroupId=");
    sb.append(getDataGroupId());
    sb.append(", status=");
    sb.append(getStatus());
    sb.append(", numSystemIds=");
    sb.append(getNumSystemIds());
    // The data is shown only when the count byte is positive; since byte is signed, stored values
    // of 128 or more read as negative and also skip it.
    if (getNumSystemIds() > 0) {
      sb.append(", systemIdData=[");
      sb.append(IpAddressUtils.joinBytes(getSystemIdData(), " ", 16));
      sb.append("]");
    }
    return sb.toString();
  }

}
