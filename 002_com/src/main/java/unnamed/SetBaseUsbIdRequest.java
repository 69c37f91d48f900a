package unnamed;

/**
 * The SET_BASE_USB_ID request, registered with MessageCode so that such messages parse; nothing reads its
 * payload.
 */
public class SetBaseUsbIdRequest extends Message implements Message.Request {
  public SetBaseUsbIdRequest(final byte[] payload) {
    super(MessageCode.SET_BASE_USB_ID, payload);
  }
}
