/*
 * Builds or parses the get-alarm-history request. Its 12-byte payload carries the system id as a
 * long at offset 4, the same layout as the clear-alarm-history request.
 */
package unnamed;

public class GetAlarmHistoryRequest extends Message implements Message.Request {

  public GetAlarmHistoryRequest(long systemId) {
    super(DataMsgType.GET_ALARM_HISTORY, 12);
    setSystemId(systemId);
  }

  public GetAlarmHistoryRequest(byte[] buffer) {
    super(DataMsgType.GET_ALARM_HISTORY, buffer);
  }

  public long getSystemId() {
    return getLong(4);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", systemId=");
    sb.append("0x" + Long.toHexString(getSystemId()));
    return sb.toString();
  }

  private void setSystemId(long systemId) {
    writeSystemId(systemId);
    rewindBuffer();
  }

  /**
   * Offset 4 must match getSystemId; bytes 0 to 3 stay unwritten.
   */
  private void writeSystemId(long systemId) {
    setLong(4, systemId);
  }

}
