/*
 * Parses a remote-command reply: a 2-byte length at offset 2, then that many bytes from offset 4,
 * which may carry a nested message.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class RemoteCommandResponse extends Message implements Message.Response {
	
	public RemoteCommandResponse(byte[] d) {
		super(DataMsgType.SCAN_REMOTE_COMMAND, d);
	}
	
	public short getCommandDataLen() {
		return readShort(2);
	}
	
	public byte[] getCommandData() {
		return getBytes2(4, getCommandDataLen());
	}
	
	// Returns the wrapped message bytes when marker 102 is present, else null
	public byte[] getNestedCommandData() {
		// The length includes the 4-byte marker, so a length of 24 yields the 20 bytes from offset
		// 8.
		return getPayloadLength() >= 8 && readInt(4) == 102 ? getBytes2(8, getCommandDataLen()-4) : null;
	}
	
	@Override
	public String toString() {
		return super.toString() + ", commandDataLen=" + getCommandDataLen() + ", commandData=[" + IpAddressUtils.joinBytes(getCommandData(), " ", 16) + "]";
	}
	
}
