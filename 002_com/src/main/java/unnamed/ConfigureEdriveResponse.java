package unnamed;

/**
 * The CONFIGURE_EDRIVE reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class ConfigureEdriveResponse extends Message implements Message.Response {
  public ConfigureEdriveResponse(final byte[] payload) {
    super(MessageCode.CONFIGURE_EDRIVE, payload);
  }
}
