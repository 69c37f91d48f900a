/*
 * Packs and unpacks 64-bit module addresses and the text forms built around them. The top byte
 * holds the address type, bits 32 to 55 the page index, bits 16 to 31 the sub index and the low 16
 * bits the low word. The instance methods return placeholder results (empty text, 0, -1, true, an
 * empty array) for subclasses to override with a concrete layout. The static helpers read or
 * replace these fields, and split text of the form "name-number" at its first dash.
 */
package unnamed;

import java.util.stream.LongStream;

public class AddressFormat {
    public String formatAddress(final String baseAddr, final Long address) {
        return "";
    }

    public String formatAddressParts(final String baseAddr, final int... parts) {
        return "";
    }

    public long parseAddress(final int addrType, final String plcAddr) {
        return 0L;
    }

    public long encodeAddressParts(final int addrType, final int... parts) {
        return 0L;
    }

    public int getNumber(final String addrStr) {
        return -1;
    }

    public boolean isInternal() {
        return true;
    }

    public int[] getGBSP(final String plcAddr) {
        return new int[0];
    }

    public static int getAddressType(final long address) {
        // Example: 0x0500000000000000L gives type 5; the mask keeps only the top byte, so sign
        // extension from the shift is dropped.
        return (int)(address >> 56 & 0xFF);
    }

    public static long withoutLowByte(final long address) {
        return address & ~0xFFL;
    }

    public static int getPageIndex(final long address) {
        return (int)(address >> 32 & 0xFFFFFF);
    }

    public static int getLowWord(final long address) {
        return (int)(address & 0xFFFFL);
    }

    public static int getSubIndex(final long address) {
        return (int)((address & 0xFFFF0000L) >> 16);
    }

    // Replaces the 16-bit word at each index with the matching value.
    public static long replaceWords(final long address, final int... values) {
        final long mask = 65535L;
        // Word i sits at bit 16*i; each value is masked to 16 bits before OR-ing, so a negative
        // int cannot spill into higher words. Example: address 0x1234, values (0xABCD) gives
        // 0xABCD, and higher words stay as they were.
        return LongStream.range(0L, values.length).reduce(address, (acc, i) -> acc & ~(mask << (int)(16L * i)) | (long) values[(int)i] << (int)(16L * i) & mask << (int)(16L * i));
    }

    public static String getBaseName(final String address) {
        final int dashIndex = address.indexOf("-");
        // Example: "PLC-12" gives "PLC"; text without a dash comes back whole.
        return (dashIndex >= 0) ? address.substring(0, dashIndex) : address;
    }

    public static int parseSuffixNumber(final String address) {
        try {
            final int dashIndex = address.indexOf("-");
            // Example: "X-42" gives 42. With no dash, parseInt("") throws and the method returns
            // -1; a non-numeric suffix or a null address also returns -1.
            return Integer.parseInt((dashIndex >= 0) ? address.substring(dashIndex + 1) : "");
        }
        catch (Exception e) {
            return -1;
        }
    }
}
