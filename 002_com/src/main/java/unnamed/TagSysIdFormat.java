package unnamed;

import java.util.StringTokenizer;

public class TagSysIdFormat extends AddressFormat
{
	/**
	 * Parse a text address according to Tag Database syntax.
	 * @param dataType data type number, stored in the top byte
	 * @param addr string address, may be null
	 * @return system id value, or 0 if the address could not be parsed
	 */
	@Override
	public long parseAddress(int dataType, String addr)
	{
		// Layout: data type in bits 56 to 63, first number in bits 32 to 55, element in bits 16 to
		// 31, sub-element in bits 0 to 15. The masks below, 0xFFFFFF00000000, 0xFFFF0000 and
		// 0xFFFF, select those fields.
		long adr = 0L;
		if (addr != null && addr.length()>0)
		{
			// The delimiters are space, '-', '(', ',' and ')'. The first token is the prefix and
			// is dropped. For example, "X-12(3),(4)" yields four tokens. A prefix that contains a
			// delimiter shifts every field.
			StringTokenizer toke = new StringTokenizer(addr," -(,)");
			int count = toke.countTokens();
			if (count >= 2)
			{
				toke.nextToken();
				// lowest address word, same for singles, arrys, structs
				adr = ((long)dataType) << 56 | LegacyIpAddressUtils.parseShiftedLong(toke.nextToken(), 72057589742960640L, 32);
				if (count>=4)
				{
					// array
					adr |= LegacyIpAddressUtils.parseShiftedLong(toke.nextToken(), 4294901760L, 16);
					adr |= LegacyIpAddressUtils.parseShiftedLong(toke.nextToken(), 65535L, 0);
				}
				else if (count>=3)
				{
					// struct
					adr |= LegacyIpAddressUtils.parseShiftedLong(toke.nextToken(), 65535L, 0);
				}
			}
		}
		return(adr);
	}

	@Override
	public long encodeAddressParts(int dataType, int... numbers)
	{
		// numbers must have at least one value. With three values they go to the high, middle and
		// low fields; with two, the second goes into the low word. Bits beyond each field are
		// masked off.
		long adr = ((long)dataType) << 56 | (long)numbers[0] << 32 & 0xffffff00000000L;
		if (numbers.length > 2)
		{
			adr |= numbers[1] << 16 & 0xffff0000L;
			adr |= numbers[2] << 0 & 0xffffL;
		}
		else if (numbers.length > 1)
		{
			adr |= numbers[1] << 0 & 0xffffL;
		}
		return(adr);
	}

	/**
	 * Get standard address string using multiple parts.
	 * @param prefix name of original object
	 * @param value address value
	 * @return address string
	 */
	@Override
	public String formatAddress(String prefix, Long value)
	{
		StringBuffer buf = new StringBuffer(prefix).append("-");
		// third is the middle field and second is the low word. When third is positive but second
		// is 0, no subscript is written at all.
		int first = (int)((value & 0xffffff00000000L) >> 32);
		int second = (int)((value & 0xffffL) >> 0);
		int third = (int)((value & 0xffff0000L) >> 16);
		buf.append(LegacyIpAddressUtils.padInt(first, 6));
		if (third > 0)
		{
			if (second > 0)
			{
				buf.append("(").append(LegacyIpAddressUtils.padInt(third, 0)).append(")");
				buf.append(",");
				buf.append("(").append(LegacyIpAddressUtils.padInt(second, 0)).append(")");
			}
		}
		else
		{
			if (second > 0)
			{
				buf.append("(").append(LegacyIpAddressUtils.padInt(second, 0)).append(")");
			}
		}
		return(buf.toString());
	}

	/**
	 * Format integer numbers into a string address.
	 * @param prefix prefix placed before the address
	 * @param numbers parts of the address, 1 to 3 values
	 * @return formatted string
	 */
	@Override
	public String formatAddressParts(String prefix, int...numbers)
	{
		// Unlike formatAddress, zero parts are still written here. For example, (P, 12, 0) gives
		// the 12 formatted to width 6, followed by "(0)".
		String numStr = LegacyIpAddressUtils.padInt(numbers[0], 6);
		if (numbers.length>1)
			numStr += "("+numbers[1]+")";
		if (numbers.length>2)
			numStr += ",("+numbers[2]+")";
		return(prefix+"-"+numStr);
	}

	/**
	 * Get the number from a specified address string.
	 * @param addr address string
	 * @return number
	 */
	@Override
	public int getNumber(String addr)
	{
		return(parseSuffixNumber(addr));
	}
}
