package unnamed;

/**
 * Asks the module at the header route for its firmware version; no payload beyond 4 spare bytes.
 */
public class SetImGbsRequest extends Message implements Message.Request {
	public SetImGbsRequest(int[] route) {
		super(route, MessageCode.SET_IM_GBS, 4);
		rewindBuffer();
	}

	public SetImGbsRequest(byte[] bytes) {
		super(MessageCode.SET_IM_GBS, bytes);
	}
}
