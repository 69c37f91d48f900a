/*
 * Builds or parses a 4-byte discover-type request with the drive node number in byte 0 and a
 * counter in byte 1; bytes 2 and 3 are not written.
 */
package unnamed;

public class GetEdriveDiscoverTypeRequest extends Message implements Message.Request  {
	
	public GetEdriveDiscoverTypeRequest(byte gsDriveNodeNumber, byte counter) {
		super(MessageCode.GET_EDRIVE_DISCOVER_TYPE, 4);
		setByte(0, gsDriveNodeNumber);
		setByte(1, counter);
		rewindBuffer();
	}

	public GetEdriveDiscoverTypeRequest(byte[] payload) {
		super(MessageCode.GET_EDRIVE_DISCOVER_TYPE, payload);
	}

	public byte getGsDriveNodeNumber() {
		return getByte(0);
	}

	public byte getCounter() {
		return getByte(1);
	}
	
	@Override
	public String toString() {
		return super.toString() +
				", gsDriveNodeNumber=" + getGsDriveNodeNumber() +
				", counter=" + getCounter();
	}
}
