/*
 * Reads an edrive-config reply: node number at 0, a status byte at 1, Modbus address and register
 * count as shorts at 2 and 4, then the register data.
 */
package unnamed;

public class GetEdriveConfigResponse extends Message implements Message.Response {

	public GetEdriveConfigResponse(byte[] bytes) {
		super(MessageCode.GET_EDRIVE_CONFIG, bytes);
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

	/**
	 * Returns numRegister * 2 bytes from offset 6; for example, 3 registers give bytes 6 to 11. A
	 * count of zero or below gives null.
	 */
	public byte[] getConfigData() {
		if (getNumRegister() > 0) {
			return getBytes2(6, getNumRegister() * 2);
		}
		return null;
	}

	/**
	 * Status 0 means ready and 127 means busy; other values are neither.
	 */
	public boolean isReady() {
		return getStatus() == 0;
	}

	public boolean isBusy() {
		return getStatus() == 127;
	}

	@Override
	public String toString() {
		return super.toString() + getNodeNumber() +
				", status=" + getStatus() +
				", modbusAddr=0x0" + Integer.toHexString(getModbusAddr()) +
				", numRegister=" + getNumRegister() +
				", configData=[" + com.renlalio.data.IpAddressUtils.joinBytes(getConfigData(), " ", 16) + "]";
	}

	private byte getStatus() {
		return getByte(1);
	}
}
