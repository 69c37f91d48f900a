/*
 * Builds or parses a remote-command request: a 2-byte length at offset 2, then that many bytes
 * from offset 4. One build form copies caller bytes and another wraps a whole message behind a
 * marker; both rewind after writing.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class RemoteCommandRequest extends Message implements Message.Request {
	
	public RemoteCommandRequest(short commandDataLen, byte[] commandData) {
		super(DataMsgType.SCAN_REMOTE_COMMAND, 4+commandDataLen);
		writeCommand(commandDataLen, commandData);
	}
	
	public RemoteCommandRequest(Message m) {
		// The fixed 1000-byte size leaves room for at most 992 wrapped bytes after the 8-byte
		// prefix.
		super(DataMsgType.SCAN_REMOTE_COMMAND, 1000);
		copyFrom(m);
	}
	
	public RemoteCommandRequest(byte[] d) {
		super(DataMsgType.SCAN_REMOTE_COMMAND, d);
	}
	
	public short getCommandDataLen() {
		return readShort(2);
	}
	
	public byte[] getCommandData() {
		return getBytes2(4, getCommandDataLen());
	}
	
	@Override
	public String toString() {
		return super.toString() + ", commandDataLen=" + getCommandDataLen() + ", commandData=[" + IpAddressUtils.joinBytes(getCommandData(), " ", 16) + "]";
	}
	
	private void writeCommand(short commandDataLen, byte[] commandData) {
		setShort(2, commandDataLen);
		setBytesLimit(4, commandData, commandData.length);
		rewindBuffer();
	}
	
	// Wraps another message: marker 101 followed by its raw bytes
	private void copyFrom(Message m) {
		int mlen = m.getBufferLimit();
		// The length counts the 4-byte marker plus the wrapped bytes, so a 20-byte message gives
		// 24 and is copied to offsets 8–27.
		setShort(2, (short) (4+mlen));
		setInt(4, 101);
		setBytesLimit(8, m.getBackingArray(), mlen);
		rewindBuffer();
	}
	
}
