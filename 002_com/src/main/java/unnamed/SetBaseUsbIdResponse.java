package unnamed;

/**
 * The SET_BASE_USB_ID reply, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetBaseUsbIdResponse extends Message implements Message.Response {
  public SetBaseUsbIdResponse(final byte[] payload) {
    super(MessageCode.SET_BASE_USB_ID, payload);
  }
}
