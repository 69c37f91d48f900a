package unnamed;

public class AckActiveAlarmResponse extends Message implements Message.Response {

  public AckActiveAlarmResponse() {
    // Four-byte payload; only byte 0 is read, as the status.
    super(DataMsgType.ACK_ACTIVE_ALARM, 4);
  }

  public AckActiveAlarmResponse(byte[] buffer) {
    super(DataMsgType.ACK_ACTIVE_ALARM, buffer);
  }

  /**
   * Returns {@code true} if the status byte is zero.
   * 
   * @return {@code true} if the status byte is zero
   */
  public boolean isOk() {
    return getByte(0) == 0;
  }


  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", status=");
    // Prints the boolean from isOk, not the raw status byte.
    sb.append(isOk());
    return sb.toString();
  }

}
