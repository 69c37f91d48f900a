/*
 * Builds or parses the configure-histogram request. The payload starts with a fixed 16-byte
 * header: data type at 0, collect type at 1, sample count as a short at 2 and enable system id as
 * a long at 8. Target system ids follow as longs from offset 16. The data type sets how many
 * targets there are (six for type 0, three for any other), and the constructor, setTargetSysIds
 * and getTargetSysIds all use that same rule.
 */
package unnamed;

public class ConfigureHistogramRequest extends Message implements Message.Request {

  // Data type 0 carries six target system ids, any other type three.
  public ConfigureHistogramRequest(byte dataType, byte collectType, short numSamples,
      long enableSysId, long[] targetSysIds) {
    // Example: data type 0 gives 16 + 6 * 8 = 64 bytes; data type 2 gives 16 + 3 * 8 = 40.
    super(DataMsgType.CONFIGURE_HISTOGRAM, 16 + (dataType == 0 ? 6 : 3) * 8);
    setFields(dataType, collectType, numSamples, enableSysId, targetSysIds);
  }

  public ConfigureHistogramRequest(byte[] buffer) {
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

  public long getEnableSysId() {
    return getLong(8);
  }

  public long[] getTargetSysIds() {
    // The count comes from the stored data type, so it matches what setTargetSysIds wrote.
    return getLongs(16, (getDataType() == 0 ? 6 : 3));
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString()).append(", dataType=").append(getDataType());
    sb.append(", collectType=").append(getCollectType());
    sb.append(", numSamples=").append(getNumSamples());
    sb.append(", enableSysId=0x").append(Long.toHexString(getEnableSysId()));
    sb.append(", targetSysIds=[");
    long[] targetSysIds = getTargetSysIds();
    // Every id, including the last, is followed by ", " before the closing bracket.
    int limit = getDataType() == 0 ? 6 : 3;
    for (int ii = 0; ii < limit; ii++) {
      sb.append("0x" + Long.toHexString(targetSysIds[ii]) + ", ");
    }
    sb.append("]");
    return sb.toString();
  }

  private void setFields(byte dataType, byte collectType, short numSamples, long enableSysId,
      long[] targetSysIds) {
    setDataType(dataType);
    setCollectType(collectType);
    setNumSamples(numSamples);
    setEnableSysId(enableSysId);
    setTargetSysIds(dataType, targetSysIds);
    // Runs once, after every field is written; the writes go to fixed offsets, so their order
    // among themselves does not matter.
    rewindBuffer();
  }

  private void setDataType(byte dataType) {
    setByte(0, dataType);
  }

  private void setCollectType(byte collectType) {
    setByte(1, collectType);
  }

  private void setNumSamples(short numSamples) {
    setShort(2, numSamples);
  }

  private void setEnableSysId(long enableSysId) {
    setLong(8, enableSysId);
  }

  private void setTargetSysIds(byte dataType, long[] targetSysIds) {
    setLongsLimit(16, targetSysIds, (dataType == 0 ? 6 : 3));
  }
}
