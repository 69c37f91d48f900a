/*
 * Builds or parses a 4-byte request that carries an action byte and a data type byte.
 */
package unnamed;

public class StartStopHistogramRequest extends Message implements Message.Request {
	
	public StartStopHistogramRequest(byte action, byte dataType) {
		super(DataMsgType.START_STOP_HISTOGRAM, 4);
		writePayload(action, dataType);
	}
	
	public StartStopHistogramRequest(byte[] d) {
		super(DataMsgType.START_STOP_HISTOGRAM, d);
	}
	
	public byte getAction() {
		return getByte(1);
	}
	
	public byte getDataType() {
		return getByte(0);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", action=");
		sb.append(getAction());
		sb.append(", dataType=");
		sb.append(getDataType());
		return sb.toString();
	}
	
	/**
	 * The data type goes to byte 0 and the action to byte 1, the reverse of the parameter order;
	 * bytes 2 and 3 stay as allocated.
	 */
	private void writePayload(byte action, byte dataType) {
		writeAction(action);
		writeDataType(dataType);
		rewindBuffer();
	}
	
	private void writeAction(byte action) {
		setByte(1, action);
	}
	
	private void writeDataType(byte dataType) {
		setByte(0, dataType);
	}
	
}
