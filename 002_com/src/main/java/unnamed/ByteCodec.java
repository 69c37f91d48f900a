package unnamed;

public class ByteCodec {

	public static long readUInt24(byte[] data, int offset) {
		// Reads a big-endian unsigned 24-bit value, e.g. bytes 01 02 03 give 66051.
		return (((long) (data[offset] & 0xff)) << 16) |
			(((long) (data[offset + 1] & 0xff)) << 8) |
			(long) (data[offset + 2] & 0xff);
	}

	public static short readShort(byte[] data, int offset) {
		// Big-endian and signed: the high byte carries the sign, so FF FE gives -2.
		return (short) (data[offset] << 8 | (data[offset + 1] & 0xff));
	}

	/**
	 * Returns the tag address name (or {@code null} if the group is unknown) and
	 * optionally the row and column (array tags).
	 * @param address address of the tag
	 * @param addArrayCell {@code true} if the array information should be added to
	 * the tag name, or {@code false} if only the tag address and group should be
	 * returned
	 * @return combined tag address and the cell, if indicated.
	 */
	public static String formatTagAddress(byte[] address, boolean addArrayCell) {
		String group = DataTypeCode2.findTagByGroup(address[0]);
		
		if (group != null) {
			// Byte 0 is the group and bytes 1 to 3 are the number, padded to six digits, so 42
			// becomes "000042". Bytes 4 to 7 are read only for cells, so 4 bytes suffice without
			// them and 8 with them.
			group = String.format("%s-%06d",group, readUInt24(address, 1) & 0xFFFFFFFFL);
			
			if (addArrayCell)
				group +=("[" + readShort(address, 4) + "][" + readShort(address, 6) + "]");
		}

		return group;
	}
}
