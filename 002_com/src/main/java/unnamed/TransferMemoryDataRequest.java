/*
 * Builds or parses a memory-transfer request: the action at byte 0, the block size at offset 2, a
 * 32-bit address at offset 4 and, when present, the block from offset 8. One build form writes
 * only the 8-byte header and the other appends the caller's block. The block is read back using
 * the stored size, not the allocated length.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class TransferMemoryDataRequest extends Message implements Message.Request {
	
	public TransferMemoryDataRequest(byte action, short dataBlkSize, int memAddr) {
		super(DataMsgType.TRANSFER_MEMORY_DATA, 8);
		writePayload(action, dataBlkSize, memAddr);
	}
	
	/**
	 * The payload is sized from dataBlk.length, but the size field takes dataBlkSize as given, so
	 * the two should agree: a 16-byte block with size 16 gives a 24-byte payload that getDataBlk
	 * reads back whole.
	 */
	public TransferMemoryDataRequest(byte action, short dataBlkSize, int memAddr, byte[] dataBlk) {
		super(DataMsgType.TRANSFER_MEMORY_DATA, 8+dataBlk.length);
		writePayloadWithData(action, dataBlkSize, memAddr, dataBlk);
	}
	
	public TransferMemoryDataRequest(byte[] d) {
		super(DataMsgType.TRANSFER_MEMORY_DATA, d);
	}
	
	public byte getAction() {
		return getByte(0);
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
		sb.append(", dataBlkSize=");
		sb.append(getDataBlkSize());
		sb.append(", memAddr=");
		sb.append(getMemAddr());
		if (getAction() == 0) {
			sb.append(", dataBlk=[");
			sb.append(IpAddressUtils.joinBytes(getDataBlk(), " ", 16));
			sb.append("]");
		}
		return sb.toString();
	}
	
	private void writePayload(byte action, short dataBlkSize, int memAddr) {
		writeAction(action);
		writeDataBlkSize(dataBlkSize);
		writeMemAddr(memAddr);
		rewindBuffer();
	}
	
	private void writePayloadWithData(byte action, short dataBlkSize, int memAddr, byte[] dataBlk) {
		writeAction(action);
		writeDataBlkSize(dataBlkSize);
		writeMemAddr(memAddr);
		writeDataBlk(dataBlk);
		rewindBuffer();
	}
	
	private void writeAction(byte action) {
		setByte(0, action);
	}
	
	private void writeDataBlkSize(short dataBlkSize) {
		setShort(2, dataBlkSize);
	}
	
	private void writeMemAddr(int memAddr) {
		setInt(4, memAddr);
	}
	
	private void writeDataBlk(byte[] dataBlk) {
		setBytesLimit(8, dataBlk, dataBlk.length);
	}
	
}
