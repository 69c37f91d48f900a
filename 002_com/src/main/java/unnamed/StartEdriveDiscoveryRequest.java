/*
 * Represents a discovery start request with no payload: the build constructor allocates zero bytes
 * and only rewinds, and toString adds nothing to the base text.
 */
package unnamed;

public class StartEdriveDiscoveryRequest extends Message implements Message.Request {
	
	public StartEdriveDiscoveryRequest() {
		super(MessageCode.START_EDRIVE_DISCOVERY, 0);
		finishMessage();
	}
	
	public StartEdriveDiscoveryRequest(byte[] d) {
		super(MessageCode.START_EDRIVE_DISCOVERY, d);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		
		return sb.toString();
	}
	
	private void finishMessage() {
		rewindBuffer();
	}
	
}
