/*
 * Parses the histogram reply: it echoes the data type at byte 0 and the action at byte 1, and adds
 * a status byte at 2 and a 32-bit sample count at offset 4, so it spans at least 8 bytes.
 */
package unnamed;

public class StartStopHistogramResponse extends Message implements Message.Response {
	
	public StartStopHistogramResponse(byte[] d) {
		super(DataMsgType.START_STOP_HISTOGRAM, d);
	}
	
	public byte getAction() {
		return getByte(1);
	}
	
	public byte getDataType() {
		return getByte(0);
	}
	
	public byte getStatus() {
		return getByte(2);
	}
	
	public int getNumSamples() {
		return readInt(4);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", action=");
		sb.append(getAction());
		sb.append(", dataType=");
		sb.append(getDataType());
		sb.append(", status=");
		sb.append(getStatus());
		sb.append(", numSamples=");
		sb.append(getNumSamples());
		return sb.toString();
	}
	
}
