/*
 * Reads an edrive status reply, taking the module id from byte 0 and the status from byte 3, and
 * adds both to toString.
 */
package unnamed;

public class GetEdriveStatusResponse extends Message implements Message.Response  {
	
	public GetEdriveStatusResponse(byte[] bytes) {
		super(MessageCode.GET_EDRIVE_STATUS, bytes);
	}

	public byte getEdriveModuleId() {
		return getByte(0);
	}

	public byte getEdriveStatus() {
		return getByte(3);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", getEdriveModuleId=");
		sb.append(getEdriveModuleId());

		sb.append(", getEdriveStatus=");
		sb.append(getEdriveStatus());
		return sb.toString();
	}
}
