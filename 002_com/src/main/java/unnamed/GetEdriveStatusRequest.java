package unnamed;

/**
 * Asks for the discovery state of a GS drive: the drive id byte 0, the drive type byte 1 and the
 * poll count byte 2. The answer is a GetEdriveStatusResponse.
 */
public class GetEdriveStatusRequest extends Message implements Message.Request {
	public GetEdriveStatusRequest(byte driveId, byte driveType, byte pollCount) {
		super(MessageCode.GET_EDRIVE_STATUS, 4);
		setByte(0, driveId);
		setByte(1, driveType);
		setByte(2, pollCount);
		rewindBuffer();
	}

	public GetEdriveStatusRequest(byte[] bytes) {
		super(MessageCode.GET_EDRIVE_STATUS, bytes);
	}
}
