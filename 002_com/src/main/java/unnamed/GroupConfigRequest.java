/*
 * Builds a 4-byte configure-group request: group number in byte 0, a 16-bit flags word in bytes 1
 * and 2, and the number of bases in byte 3. The flags are written only when incFlags is set;
 * otherwise bytes 1 and 2 are left unwritten.
 */
package unnamed;

public class GroupConfigRequest extends Message implements Message.Request {
	
	public GroupConfigRequest(
			boolean incFlags,
			byte groupNumber,
			boolean mdi,
			boolean tti,
			int extraFlags,
			byte numberOfBases) {
		super(MessageCode.CONFIGURE_GROUP, 4);
		writeConfig(incFlags, groupNumber, mdi, tti, extraFlags, numberOfBases);
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getNumberOfBases() {
		return getByte(3);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(", groupNumber=");
		builder.append(getGroupNumber());
		builder.append(", autoVerifyOption=");
		builder.append(getNumberOfBases());
		return builder.toString();
	}
	
	private void writeConfig(
			boolean incFlags,
			byte groupNumber,
			boolean mdi,
			boolean tti,
			int extraFlags,
			byte numberOfBases) {
		setGroupNumber(groupNumber);
		setNumberOfBases(numberOfBases);
		if (incFlags) {
			setFlags(mdi, tti, extraFlags);
		}
		rewindBuffer();
	}
	
	private void setGroupNumber(byte groupNumber) {
		setByte(0, groupNumber);
	}
	
	/**
	 * extraFlags supplies the low bits, and mdi and tti force bits 15 and 14 before the cast to 16
	 * bits. For example, extraFlags 1 with both set gives 0xC001.
	 */
	private void setFlags(boolean mdi, boolean tti, int extraFlags) {
		int flags = extraFlags;
		if (mdi) {
			//0b1000_0000_0000_0000
			flags |= 1 << 15;
		}
		if (tti) {
			//0b0100_0000_0000_0000
			flags |= 1 << 14;
		}
		// The short covers only bytes 1 and 2, so it cannot overwrite the group or base-count
		// bytes, whatever the write order.
		setShort(1, (short) flags);
	}
	
	private void setNumberOfBases(byte numberOfBases) {
		setByte(3, numberOfBases);
	}
}
