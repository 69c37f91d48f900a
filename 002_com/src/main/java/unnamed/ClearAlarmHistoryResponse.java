package unnamed;

/**
 * The CLEAR_ALARM_HISTORY reply, registered with DataMsgType so that such messages parse; nothing reads its
 * payload.
 */
public class ClearAlarmHistoryResponse extends Message implements Message.Response {
  public ClearAlarmHistoryResponse(final byte[] payload) {
    super(DataMsgType.CLEAR_ALARM_HISTORY, payload);
  }
}
