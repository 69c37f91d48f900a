/*
 * Reads header fields from a packet through the implementer's readShort and readInt: three ints at
 * offsets 8, 12 and 16 and a status short at 6, where -1 means no status and 0 means success.
 * Static helpers turn hex or address text into bytes.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public interface PacketReader {
    public short readShort(int pos);

    public int readInt(int pos);

	public default int getHeaderA() {
		return readInt(8);
	}
	public default int getHeaderB() {
		return readInt(12);
	}
	public default int getHeaderC() {
		return readInt(16);
	}

	public default int getStatus() {
        return readShort(6);
    }
	public default boolean hasStatus() {
        return getStatus() != -1;
    }
	public default boolean isStatusOk() {
        return getStatus() == 0;
    }

    /**
     * Spaces are removed first, so "0A 1B" and "0A1B" convert the same.
     */
    public static byte[] hexToBytes(String s) {
        return IpAddressUtils.hexToBytes(s.replace(" ",""));
    }

    public static byte[] decodeBytes(String text) {
        return IpAddressUtils.parseIpToBytes(text);
    }
}
