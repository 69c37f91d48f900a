/*
 * Handles the short text form "name-number[.sub]". The number is packed into bits 32 to 55 and the
 * optional sub value into the low 16 bits, under the type byte in the top 8 bits.
 */
package unnamed;

import java.util.StringTokenizer;

public class ShortAddressFormat extends AddressFormat {

	@Override
	public long parseAddress(int addrType, String plcAddr) {
		long result = 0;

		if (plcAddr != null && plcAddr.length() > 0) {
			StringTokenizer st = new StringTokenizer(plcAddr, " -.");
			int tokens = st.countTokens();
			// Example: "DI-12.3" gives three tokens, with 12 in the page field and 3 in the low
			// word. "DI-12" sets only the page field, and a lone name returns 0.
			if (tokens >= 2) {
				result = ((long) addrType) << 0x38;
				st.nextToken();
				result |= LegacyIpAddressUtils.parseShiftedLong(st.nextToken(), 0xffffff00000000L, 0x20);
				if (tokens >= 3) 
					result |= LegacyIpAddressUtils.parseShiftedLong(st.nextToken(), 0xffff, 0);
			}
		}

		return result;
	}

	@Override
	public long encodeAddressParts(int addrType, int... parts) {
		long result = ((long) addrType) << 0x38;
		result |= ((long) parts[0]) << 0x20 & 0xffffff00000000L;
		// A single part is allowed and leaves the low word at 0.
		if (parts.length > 1)
			result |= ((long) parts[1]) << 0 & 0xffffL;
		return result;
	}

	@Override
	public String formatAddress(String baseAddr, Long address) {
		StringBuffer sb = new StringBuffer(baseAddr).append("-");
		int part1 = (int) ((address & 0xffffff00000000L) >> 0x20);
		int part2 = (int) ((address & 0xffffL) >> 0);
		sb.append(LegacyIpAddressUtils.padInt(part1, 4));
		// A sub value of 0 is left out of the text, so it formats like an address with no sub
		// field.
		if (part2 > 0)
			sb.append(".")
			.append(LegacyIpAddressUtils.padInt(part2, 2));
		return sb.toString();
	}

	@Override
	public String formatAddressParts(String baseAddr, int... parts) {
		// Unlike formatAddress, the numbers are not padded.
		String result = baseAddr + "-" + parts[0];
		if (parts.length > 1)
			result += "." + parts[1];
		return result;
	}
}
