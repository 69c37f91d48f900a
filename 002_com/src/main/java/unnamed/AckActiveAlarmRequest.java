/*
 * Builds or parses the acknowledge-active-alarm request, whose 4-byte payload holds the system id
 * at offset 0. The int constructor writes the id, and the byte-array constructor wraps received
 * bytes.
 */
package unnamed;

public class AckActiveAlarmRequest extends Message implements Message.Request {

  public AckActiveAlarmRequest(int systemId) {
    super(DataMsgType.ACK_ACTIVE_ALARM, 4);
    setSystemId(systemId);
  }

  public AckActiveAlarmRequest(byte[] buffer) {
    super(DataMsgType.ACK_ACTIVE_ALARM, buffer);
  }



  public long getSystemId() {
    return getLong(0);
  }


  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", systemId=");
    sb.append("0x" + Long.toHexString(getSystemId()));
    return sb.toString();
  }

  /**
   * Writes the id as an int at offset 0, then rewinds the buffer once the payload is complete.
   */
  private void setSystemId(int systemId) {
    super.setInt(0, systemId);
    rewindBuffer();
  }

}
