/*
 * Handles the four-field text form "name-a.b.c.d". parseAddress and encodeAddressParts pack the
 * fields under the type byte: a in bits 48 to 55, b in bits 44 to 47, c in bits 40 to 43 and d in
 * bits 32 to 39. decodeFourParts reverses the packing, and formatAddress uses it to rebuild the
 * text. isInternal reports false for this layout.
 */
package unnamed;

import java.util.StringTokenizer;

public class FullAddressFormat extends AddressFormat {

	@Override
	public long parseAddress(int addrType, String plcAddr) {
		long result = 0;
		if (plcAddr != null && plcAddr.length() > 0) {
			StringTokenizer st = new StringTokenizer(plcAddr, " -.");
			int nParts = st.countTokens();
			// Fewer than five tokens returns 0 with no type byte set.
			if (nParts < 5) 
				return result;

			result = (((long) addrType) << 0x38);
			// The first token is the base name and is skipped; each later token fills one field
			// under the given mask and shift.
			st.nextToken(); 
			result |= LegacyIpAddressUtils.parseShiftedLong(st.nextToken(), 0xffL << 0x30, 0x30);
			result |= LegacyIpAddressUtils.parseShiftedLong(st.nextToken(), 0xfL << 0x2C, 0x2C);
			result |= LegacyIpAddressUtils.parseShiftedLong(st.nextToken(), 0xfL << 0x28, 0x28);
			result |= LegacyIpAddressUtils.parseShiftedLong(st.nextToken(), 0xffL <<0x20, 0x20);
		}

		return result;
	}

	@Override
	public long encodeAddressParts(int addrType, int... parts) {
		long result = (((long) addrType) << 0x38);
		// Example: encodeAddressParts(1, 10, 2, 3, 200) gives 0x010A23C800000000. The masks drop
		// extra bits, so b = 17 keeps only 1.
		result |= (long) parts[0] << 0x30 & 0xff000000000000L;
		result |= (long) parts[1] << 0x2C & 0xf00000000000L;
		result |= (long) parts[2] << 0x28 & 0xf0000000000L;
		result |= (long) parts[3] << 0x20 & 0xff00000000L;
		return result;
	}

	@Override
	public String formatAddress(String baseAddr, Long address) {
		StringBuffer sb = new StringBuffer(baseAddr).append("-");
		int[] parts = decodeFourParts(address);
		int a = parts[0];
		int b = parts[1];
		int c = parts[2];
		int d = parts[3];
		sb.append(Integer.toString(a));
		sb.append(".");
		sb.append(Integer.toString(b));
		sb.append(".");
		sb.append(Integer.toString(c));
		sb.append(".");
		sb.append(Integer.toString(d));
		return sb.toString();
	}

	@Override
	public String formatAddressParts(String baseAddr, int... parts) {
		int part3 = parts[1];
		return baseAddr + "-" + parts[0] + "." + part3 + "." + parts[2] + "." + parts[3];
	}

	@Override
	public boolean isInternal() {
		return false;
	}

	@Override
	public int[] getGBSP(String plcAddr) {
		return parseGbspParts(plcAddr);
	}

	public static int[] parseGbspParts(String plcAddr) {
		int[] gbsp;
		// Splits on dash and dot only, not on the space that parseAddress also accepts.
		StringTokenizer st = new StringTokenizer(plcAddr, "-.");
		if (st.countTokens() > 2) {
			gbsp = new int[st.countTokens()-1];
			st.nextToken();
			for (int i = 0; i < gbsp.length; i++) {
				gbsp[i] = Integer.parseInt(st.nextToken());
			}
		}
		else gbsp = new int[0];

		return gbsp;
	}

	public static int[] decodeFourParts(final long address) {
		return new int[] {
				(int) ((address & 0xff000000000000L) >> 0x30),
				(int) ((address & 0xf00000000000L) >> 0x2C),
				(int) ((address & 0xf0000000000L) >> 0x28),
				(int) ((address & 0xff00000000L) >> 0x20)
		};
	}
}
