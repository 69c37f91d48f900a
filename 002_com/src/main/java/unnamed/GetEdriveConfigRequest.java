/*
 * Builds or parses a 6-byte edrive-config request: node number at byte 0, polling option at byte
 * 1, Modbus address as a short at 2 and register count as a short at 4.
 */
package unnamed;

public class GetEdriveConfigRequest extends Message implements Message.Request {
	
	public GetEdriveConfigRequest(byte nodeNumber, short modbusAddr, short numRegister, byte pollingOption) {
		super(MessageCode.GET_EDRIVE_CONFIG, 6);
		setByte(0, nodeNumber);
		setByte(1, pollingOption);
		setShort(2, modbusAddr);
		setShort(4, numRegister);
		rewindBuffer();
	}

	public GetEdriveConfigRequest(byte[] payload) {
		super(MessageCode.GET_EDRIVE_CONFIG, payload);
	}

	public byte getNodeNumber() {
		return getByte(0);
	}
	
	public short getModbusAddr() {
		return readShort(2);
	}
	
	public short getNumRegister() {
		return readShort(4);
	}
	
	@Override
	public String toString() {
		// The short is sign-extended before hex formatting, so address 0x8000 prints as
		// 0x0ffff8000.
		return super.toString() +
				", nodeNumber=" + getNodeNumber() +
				", modbusAddr=0x0" + Integer.toHexString(getModbusAddr()) +
				", numRegister=" + getNumRegister();
	}
}
