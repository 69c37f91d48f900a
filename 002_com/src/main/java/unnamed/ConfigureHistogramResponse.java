/*
 * Parses the configure-histogram response. It repeats the request's layout and adds a status byte
 * at offset 4, in the gap the request leaves between the sample count and the enable system id.
 */
package unnamed;

public class ConfigureHistogramResponse extends Message implements Message.Response {

  public ConfigureHistogramResponse(byte[] buffer) {
    super(DataMsgType.CONFIGURE_HISTOGRAM, buffer);
  }

  public byte getDataType() {
    return getByte(0);
  }

  public byte getCollectType() {
    return getByte(1);
  }

  public short getNumSamples() {
    return readShort(2);
  }

  public byte getStatus() {
    return getByte(4);
  }

  public long getEnableSysId() {
    return getLong(8);
  }

  public long[] getTargetSysIds() {
    // Data type 0 means six target ids from offset 16, and any other value means three, as in the
    // request.
    return getLongs(16, (getDataType() == 0 ? 6 : 3));
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString()).append(", dataType=").append(getDataType());
    sb.append(", collectType=").append(getCollectType());
    sb.append(", numSamples=").append(getNumSamples());
    sb.append(", status=").append(getStatus());
    sb.append(", enableSysId=0x").append(Long.toHexString(getEnableSysId()));
    sb.append(", targetSysIds=[");
    long[] targetSysIds = getTargetSysIds();
    // Uses the same six-or-three rule as getTargetSysIds, so the loop stays inside the returned
    // array.
    int limit = getDataType() == 0 ? 6 : 3;
    for (int ii = 0; ii < limit; ii++) {
      sb.append("0x" + Long.toHexString(targetSysIds[ii]) + ", ");
    }
    sb.append("]");
    return sb.toString();
  }
}
