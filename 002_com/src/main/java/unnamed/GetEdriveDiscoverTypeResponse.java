/*
 * Reads a discover-type reply: node number at byte 0, a status at byte 1, and drive and model
 * types as shorts at 4 and 6.
 */
package unnamed;

public class GetEdriveDiscoverTypeResponse extends Message implements Message.Response  {
	
	public GetEdriveDiscoverTypeResponse(byte[] payload) {
		super(MessageCode.GET_EDRIVE_DISCOVER_TYPE, payload);
	}

	public byte getGsDriveNodeNumber() {
		return getByte(0);
	}
	
	public short getGsDriveType() {
		return readShort(4);
	}
	
	public short getModelType() {
		return readShort(6);
	}
	
	/**
	 * Byte 1 holds 0 for ready and 127 for busy; any other value fails both checks.
	 */
	public boolean isReady() {
		return getByte(1) == 0;
	}

	public boolean isBusy() {
		return getByte(1) == 127;
	}
	
	@Override
	public String toString() {
		return super.toString() +
				", gsDriveNodeNumber=" + getGsDriveNodeNumber() +
				", gsDriveType=" + getGsDriveType() +
				", modelType=" + getModelType();
	}
}
