/*
 * Parses the memory-transfer reply using the request's layout plus a status byte at 1: the block
 * size at offset 2, the address at 4, and the block from offset 8 for the stored size.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class TransferMemoryDataResponse extends Message implements Message.Response {
	
	public TransferMemoryDataResponse(byte[] d) {
		super(DataMsgType.TRANSFER_MEMORY_DATA, d);
	}
	
	public byte getAction() {
		return getByte(0);
	}
	
	public byte getStatus() {
		return getByte(1);
	}
	
	public short getDataBlkSize() {
		return readShort(2);
	}
	
	public int getMemAddr() {
		return readInt(4);
	}
	
	public byte[] getDataBlk() {
		return getBytes2(8, getDataBlkSize());
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", action=");
		sb.append(getAction());
		sb.append(", status=");
		sb.append(getStatus());
		// Block details, with the address in hex, are printed only when the action byte is 1,
		// whereas the request prints its block for action 0.
		if (getAction() == 1) {
			sb.append(", dataBlkSize=");
			sb.append(getDataBlkSize());
			sb.append(", memAddr=0x");
			sb.append(Integer.toHexString(getMemAddr()));
			sb.append(", dataBlk=[");
			sb.append(IpAddressUtils.joinBytes(getDataBlk(), " ", 16));
			sb.append("]");
		}
		return sb.toString();
	}
	
}
