/*
 * Builds or parses the get-histogram-data request, a 4-byte payload of single-byte fields: data
 * type at 0, sample sequence at 1 and sample count at 3.
 */
package unnamed;

public class GetHistogramDataRequest extends Message implements Message.Request {

  public GetHistogramDataRequest(byte dataType, byte sampleSeq, byte numSamples) {
    super(DataMsgType.GET_HISTOGRAM_DATA, 4);
    setFields(dataType, sampleSeq, numSamples);
  }

  public GetHistogramDataRequest(byte[] buffer) {
    super(DataMsgType.GET_HISTOGRAM_DATA, buffer);
  }

  public byte getDataType() {
    return getByte(0);
  }

  public byte getSampleSeq() {
    return getByte(1);
  }

  /**
   * The count sits at byte 3, not 2; byte 2 is neither written nor read by this class.
   */
  public byte getNumSamples() {
    return getByte(3);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString()).append(", dataType=").append(getDataType());
    sb.append(", sampleSeq=").append(getSampleSeq());
    sb.append(", numSamples=").append(getNumSamples());
    return sb.toString();
  }

  /**
   * The three writes go to fixed offsets, so their order does not matter; rewindBuffer comes after
   * all of them.
   */
  private void setFields(byte dataType, byte sampleSeq, byte numSamples) {
    setDataType(dataType);
    setSampleSeq(sampleSeq);
    setNumSamples(numSamples);
    rewindBuffer();
  }

  private void setDataType(byte dataType) {
    setByte(0, dataType);
  }

  private void setSampleSeq(byte sampleSeq) {
    setByte(1, sampleSeq);
  }

  private void setNumSamples(byte numSamples) {
    setByte(3, numSamples);
  }
}
