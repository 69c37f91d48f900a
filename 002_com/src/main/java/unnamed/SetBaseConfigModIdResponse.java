package unnamed;

/**
 * The SET_BASE_CONFIG_MOD_ID reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetBaseConfigModIdResponse extends Message implements Message.Response {
  public SetBaseConfigModIdResponse(final byte[] payload) {
    super(MessageCode.SET_BASE_CONFIG_MOD_ID, payload);
  }
}
