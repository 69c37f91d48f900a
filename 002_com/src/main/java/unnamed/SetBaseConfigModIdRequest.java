package unnamed;

/**
 * The SET_BASE_CONFIG_MOD_ID request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetBaseConfigModIdRequest extends Message implements Message.Request {
  public SetBaseConfigModIdRequest(final byte[] payload) {
    super(MessageCode.SET_BASE_CONFIG_MOD_ID, payload);
  }
}
