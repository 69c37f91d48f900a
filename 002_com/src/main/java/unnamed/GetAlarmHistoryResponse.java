package unnamed;

/**
 * The GET_ALARM_HISTORY reply, registered with DataMsgType so that such messages parse; nothing reads its
 * payload.
 */
public class GetAlarmHistoryResponse extends Message implements Message.Response {
  public GetAlarmHistoryResponse(final byte[] payload) {
    super(DataMsgType.GET_ALARM_HISTORY, payload);
  }
}
