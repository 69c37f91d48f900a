package com.renlalio.data;

import java.awt.Component;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class IpAddressUtils {
	public static final String UTF8_NAME = StandardCharsets.UTF_8.name();
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	/**
	 * Letters and digits are never percent-encoded. SAFE_CHARS adds the punctuation that urlEncode
	 * also leaves as is.
	 */
	private static final BitSet UNRESERVED_CHARS = new BitSet(256);
	private static final BitSet SAFE_CHARS = new BitSet(256);

	static {
		Stream .of(
			new int[] { '0', '9' },
			new int[] { 'A', 'Z' },
			new int[] { 'a', 'z' }
		) .forEach(t -> IntStream.
			rangeClosed(t[0], t[1]) .forEach(c -> UNRESERVED_CHARS.set(c, true))
		);
		
		"-._~!$'()*,;&=@:+/?" .chars() .forEach(c -> SAFE_CHARS.set(c, true));
	}

	/**
	 * Determines whether the string contains only valid text.
	 *
	 * @param text			The text to check.
	 * @param isDos			Whether to allow the full character set or ASCII only.
	 * @return	Whether only valid characters are in the text.
	 */
	public static boolean isValidText(String text, boolean isDos) {
		char[] chars = text.toCharArray();
		for (char c : chars) if (!isAllowedChar(c, isDos)) return false;
		return true;
	}
	
	/**
	 * Returns the text after removing any invalid characters.
	 *
	 * @param text			The text to strip invalid characters from.
	 * @param isDos			Whether to allow the full character set or ASCII only.
	 * @return	The valid text.
	 */
	public static String stripInvalid(String text, boolean isDos) {
		StringBuilder valid = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (isAllowedChar(c, isDos)) valid.append(c);
		}
		
		return valid.toString();
	}
	
	/**
	 * Determines whether the specified character is allowed.
	 *
	 * @param c				The character to check.
	 * @param isDos			Whether to allow the full character set or ASCII only.
	 * @return	Whether the character is allowed.
	 */
	private static boolean isAllowedChar(char c, boolean isDos) {
		// Tab, CR and LF are allowed although they are control characters. When isDos is false,
		// only U+0000-U+007F passes.
		return ((c == '\t' || c == '\r' || c == '\n' || !Character.isISOControl(c)) && 
				(isDos || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.BASIC_LATIN));
	}

	/** 文字列がプロトコルの構文上エラーを引き起こす文字を含まないかどうか調べます。
	 ** @param s 検査対象文字列
	 ** @param iColOnly true の場合，":" を含む文字列も安全でないとみなします。
	 ** @param iPeriodOnly true の場合，"." を含む文字列も安全でないとみなします。
	 ** @return s が安全な文字列なら true 
	 **/
	public static boolean isSafeIdentifier( String s, boolean iColOnly, boolean iPeriodOnly) {
		// An empty string is never safe. A double quote is rejected only at the first or last
		// position.
		int nSize = s.length();
		return nSize > 0 &&
		   s.charAt(0) != Punctuation.DQUOTE.symbol && s.charAt(nSize-1) != Punctuation.DQUOTE.symbol &&
		   s.indexOf(Punctuation.COMMA.symbol) < 0 &&
		   s.indexOf(Punctuation.LPAREN.symbol) < 0 && s.indexOf(Punctuation.RPAREN.symbol) < 0 &&
		   (!iColOnly || s.indexOf(Punctuation.COLON.symbol) < 0) &&
		   (!iPeriodOnly || s.indexOf(Punctuation.PERIOD.symbol) < 0);
	}
	
	/**
	 * A convenience method to pad an int value. 
	 *
	 * @param  val				the value to be padded.
	 * @param  width			ths width of padding. If the value is positive, the padding is done on
	 * 							the left, otherwise the padding is done on the right.
	 * @return                 	The string of the padded integer value.
	 */
	public static String padInt(int val, int width) {
		return padString(Integer.toString(val), width);
	}

	/**
	 * A convenience method to pad an string value. 
	 *
	 * @param  str				the string to be padded.
	 * @param  width			ths width of padding. If the value is positive, the padding is done on
	 * 							the left, otherwise the padding is done on the right.
	 * @return                 	The padded string.
	 */
	public static String padString(String str, int width) {
		// get the absolute value of the width.
		int iAbsWidth = Math.abs(width);
		int nLengthOfString = str.length();
		int nPadLength = iAbsWidth - nLengthOfString;
		// Padding uses '0' characters. For example, ("7", 3) gives "007" and ("7", -3) gives
		// "700". A longer string is cut: ("12345", 3) gives "123" and ("12345", -3) gives "345".
		if ( iAbsWidth == 0 || nPadLength == 0) return str;
		if( nPadLength > 0 ) {
			return width > 0 ? String.format("%0" + nPadLength + "d", 0) + str :
			                   str + String.format("%0" + nPadLength + "d", 0);
		}
		return width > 0 ? str.substring(0, iAbsWidth) : str.substring(nLengthOfString - iAbsWidth);
	}
	
	/** 
	 * Parses an int value represented as a string.
	 * 
	 * @param s      The string representation of the integer.
	 * @param defval The default value to return if the parsing fails.
	 * @return The value
	 */
	public static int parseIntOrDefault(String s, final Integer defval) {
		try {
			return Integer.parseInt(s);
		} catch(NumberFormatException e) {
			// With a null default, the parse error propagates.
			if(defval != null) return defval;
			throw e;
		}
	}
	public static long parseShiftedLong(String s, final long mask, final int shift) {
		// The shift happens before the mask. For example, "3" with shift 4 and mask 0xF0 gives
		// 0x30.
		return (Long.parseLong(s.trim()) << shift) & mask;
	}

	/** IPアドレス情報が設定されていないことを判断します **/
	public static boolean isUnsetIp(String sIp) {
		// Null or blank counts as unset. Otherwise, only four parts whose combined value is 0
		// count as unset, and a part outside 0-255 adds nothing to that value. A non-numeric part
		// means the address is set.
		int iIp = 0, nOctets = 0;
		if(sIp==null || (sIp = sIp.trim()).isEmpty()) return true;
		StringTokenizer octets = new StringTokenizer(sIp, ".");
		while(octets.hasMoreTokens()) {
			try {
				int iOctet = Integer.parseInt(octets.nextToken());
				if(iOctet >= 0 && iOctet <= 255) iIp |= iOctet << 8*(3-nOctets);
			} catch(Exception e) { return false; }
			nOctets++;
		}
		return nOctets == 4 && iIp == 0;
	}
	
	public static String checkIpAddressDialog(Component owner, String info) {
		final String sIpName = "IP address";
		// Returns the normalized dotted form, or null when invalid. With a null owner, nothing is
		// shown or thrown, so checkIpAddress returns null quietly.
		return normalizeIpOctets(owner, sIpName, info, false);
	}
	
	public static String checkIpAddress(String info) {
		return checkIpAddressDialog(null, info);
	}
	
	private static String normalizeIpOctets(Component owner, String sIpName, String sAddress, boolean noMsgBox) {
		// Yields null whatever showError returns; if it throws, there is no result at all.
		final UnaryOperator<String> reportError = msg -> !showError(owner, msg, noMsgBox) ? null : null;
		String sIpAddress = "";
		if(sAddress != null && sAddress.length() > 0) {
			int octetCount =0;
			StringTokenizer octets = new StringTokenizer(sAddress, ".");
			while(octets.hasMoreTokens()) {
				int octet;
				try { 
					octet = Integer.parseInt(octets.nextToken()); 
					if(octet < 0 || octet > 255) return reportError.apply("An octet of " + sIpName + " must be within the range of 0-255.");
					if (octetCount>0) sIpAddress += ".";
					sIpAddress+=octet;
					octetCount++;
				}
				catch(Exception ex) { return reportError.apply("An octet " + sIpName + " must be a numeric value."); }
			}
			if (octetCount == 4) return sIpAddress;
			else return reportError.apply(sIpName + " must have 4 octets");
		} else return reportError.apply(sIpName + " must not be empty");
	}
	
	/**
	 * Shows a dialog when there is an owner; otherwise throws if doThrow is set. Any non-throwing
	 * path returns false, so callers can return its result directly as the failure value.
	 */
	private static boolean showError(Component owner, String message, boolean doThrow) {
		if(owner != null) {
			JOptionPane.showMessageDialog(SwingUtilities.getRoot(owner), message, "Error",  JOptionPane.ERROR_MESSAGE);
		} else if(doThrow) throw new IllegalArgumentException(message);
		return false;
	}
	
	/** サブネットマスク文字列を検査し，整数値に変換します。
	 ** @param owner The owner component used for placing a dialog. If null, an exception is thrown upon the mask being invalid
	 ** @param sSubnetMask IPアドレスのサブネットマスクを表す文字列
	 ** @return サブネットマスクが正しい場合，その整数値です。エラー時，null を返します。
	 **/
	private static Long parseSubnetMask(Component owner, String sSubnetMask) {
		final String sMessage = "Subnet mask must begin with 255 and have contiguous set bits.";
		String sMask;
		
		if((sMask = normalizeIpOctets(owner, "Subnet mask", sSubnetMask, true)) == null) return null;
		byte[] mask = splitIpBytes(sMask);
		long subnetMask = ((long)mask[0] & 0xFF) << 24 | 
							((long)mask[1] & 0xFF) << 16 | 
							((long)mask[2] & 0xFF) << 8 | 
							((long)mask[3] & 0xFF);
		// The range rejects masks shorter than /8 and 255.255.255.255.
		long illegalMaskMin = 0xFF000000L, illegalMaskMax = 0xFFFFFFFEL;

		if(subnetMask < illegalMaskMin || subnetMask > illegalMaskMax) {
			showError(owner, sMessage, true);
			return null;
		}
		long topBit = 0x80000000L;
		long remainingBits = subnetMask;
		long clearTopBit = ~topBit;
		// 先頭から連続するセットビットを取り除き，残りがなければ連続したマスク
		for(; (remainingBits & topBit) != 0; remainingBits = (remainingBits & clearTopBit) << 1);
		if(remainingBits == 0) return subnetMask;
		showError(owner, sMessage, true);
		return null;
	}

	public static boolean validateIpAndMask(Component owner, String ip, String mask, boolean noRestricted) {
		return validateAddress(owner, ip, mask, noRestricted, false, "IP address");
	}
	
	public static boolean validateDnsAddress(Component owner, String mask, boolean noRestricted) {
		return validateAddress(owner, mask, null, noRestricted, false, "DNS address");
	}
	
	private static boolean validateAddress(Component owner, String ip, String mask, boolean noRestricted, boolean remoteRestricted, String ipName) {
		String sIp, message = null;
		Long subnetMask = null;
		long networkBits=0, hostBits=0; // ホスト部
		long hostMask=0;
		
		if((sIp = normalizeIpOctets(owner, ipName, ip, true)) == null) return false;
		// The mask is checked only after the address is valid, so address errors are reported
		// first.
		if(mask != null && (subnetMask = parseSubnetMask(owner, mask)) == null) return false;
		
		final long iIp = ipToLong(sIp);
		// サブネットマスクが指定された場合のみネットワーク部とホスト部を求める
		if(subnetMask != null) {
			networkBits = iIp & subnetMask;
			// The AND removes the upper 32 bits that ~ sets on a long.
			hostMask = ~subnetMask & 0xFFFFFFFFL;
			hostBits  = iIp & hostMask;
		}
		
		// The checks run in this order, and only the first failing one is reported.
		if((iIp & 0xFF000000L) == 0x7F000000L) {
			message = "The " + ipName + " cannot begin with 127.";
			
		} else if(subnetMask != null && (networkBits == 0 || networkBits == subnetMask)) {
			message = "The bits in the network portion of the " + ipName + " cannot be all 0's or all 1's.";
			
		} else if(subnetMask != null && (hostBits == 0 || (hostBits == hostMask))) {
			message = "The bits in the host portion of the " + ipName + " cannot be all 0's or all 1's.";
			
		} else if(iIp < 0x01000001L || iIp > 0xDFFFFFFEL) {
			message= "The " + ipName + " must be between 1.0.0.1 and 223.255.255.254.";
		} else {
			String sAppError;
			if(noRestricted && (sAppError = describeStartingOctets((int)iIp, subnetMask)) != null) {
				message = "The " + ipName + " cannot contain starting octet" + (sAppError.contains(".") ? "s " : " ") + 
						sAppError + (subnetMask != null ? " with subnet mask " + mask : "") + ".";
			} 
			else if (remoteRestricted && (iIp & 0xFFFF0000L) == 0x0A0A0000L) {
				message = "The " + ipName + " of the Remote port cannot begin with 10.10.";
			}
			else return true;
		}
		
		// With no owner this throws; otherwise it shows the message and returns false.
		return showError(owner, message, true);
	}
	
	private static String describeStartingOctets(int iIp, Long subnetMask) {
		// Without a mask, a /16 network is assumed. The count is the number of trailing zero bits
		// in the mask, raised to at least 16, so one or two leading octets are compared. For
		// example, /24 gives 16, which compares two octets; /8 gives 24, which compares one octet.
		int iMask = subnetMask != null ? subnetMask.intValue() : 0xFFFF0000;
		int iKeepOctets = IntStream.range(0, 32).
			filter(i -> (iMask & 1 << i) != 0).findFirst().orElse(32);
		iKeepOctets = Math.max(16, iKeepOctets);
		int restrictedMask = 0xFFFFFFFF << iKeepOctets;
		
		if((iIp & restrictedMask) != (0xA140000 & restrictedMask)) return null;
		
		// Returns the compared leading octets of the address, e.g. "a.b" when 16 bits are kept.
		// (iIp << i*8) >>> 24 extracts octet i.
		return IntStream.range(0, 4 - iKeepOctets / 8).
			mapToObj(i -> String.valueOf((iIp << i*8) >>> 24)).
			collect(Collectors.joining("."));
	}
	
	public static boolean validateNetworkSegments(Component owner, 
			String extIp, String extMask, String remoteIp, String remoteMask) {
		int nExtnetwork, nRemotenetwork;
		// When either port has both its address and its mask unset, there is nothing to compare.
		// Each network is taken under that port's own mask.
		if((isUnsetIp(extIp) && isUnsetIp(extMask)) || 
				(isUnsetIp(remoteIp) && isUnsetIp(remoteMask))) return true;
		if(parseSubnetMask(owner, extMask) == null || parseSubnetMask(owner, remoteMask) == null) return false;
		nExtnetwork = (int)(ipToLong(extIp) & 0xFFFFFFFFL) & (int)(ipToLong(extMask) & 0xFFFFFFFFL);
		nRemotenetwork = (int)(ipToLong(remoteIp) & 0xFFFFFFFFL) & (int)(ipToLong(remoteMask) & 0xFFFFFFFFL);
		return nExtnetwork != nRemotenetwork || showError(owner,
			"The network segments of the IP addresses of 'External' and 'Remote' ports cannot be the same.", true);
	}
	
	public static boolean validateGateway(Component owner, String gwip) {
		long gip;
		String sMessage=null, sGwip;
		if(gwip != null && !gwip.trim().isEmpty()) {
			// ゲートウェイが指定された場合
			if((sGwip = normalizeIpOctets(owner, "Gateway address", gwip, true)) == null) return false;
		} else {
			// ゲートウェイ未設定
			sGwip = gwip == null ? null : gwip.trim();
		}
		if((gip = ipToLong(sGwip)) != 0) {
			// ゲートウェイが指定された場合のみ有効性チェック
			if((gip & 0xFF000000L) == 0x7F000000L) {
				sMessage = "The gateway address cannot begin with 127.";
			} else if(gip < 0x01000000L || gip > 0xDFFFFFFFL)  {
				sMessage = "The gateway address must be between 1.0.0.0 and 223.255.255.255.";
			}
			if (sMessage != null) return showError(owner, sMessage, true);
		}
		return true;
	}
	
	public static long parseIpToLong(String ip) {
		return ipToLong(ip);
	}
	
	public static byte[] parseIpToBytes(String ip) {
		return splitIpBytes(ip);
	}
	
	public static String intToIp(int val) {
		byte[] octets = new byte[4];
		IntStream.range(0, 4).forEach(i -> octets[i] = (byte)((val >> (3-i)*8) & 0xFF));
		return bytesToIp(octets);
	}
	
	public static String repeatChar(char c, int nTimes) {
		char[] letters = new char[nTimes];
		Arrays.fill(letters, c);
		return new String(letters);
	}

	/**
	 * バイト列をHex文字列で出力する。
	 * 
	 * @param abValues バイト列
	 * @return Hex文字列
	 */
	public static String bytesToHex(byte[] abValues) {
		String sResult = "";
		for (byte bValue : abValues) {
			// %X formats a byte as unsigned, so (byte)-1 gives "FF". The output is uppercase with
			// no separators.
			sResult += String.format("%02X", bValue);
		}

		return sResult;
	}

	public static String formatIntegral(Object value) {
		if(value == null) return null;
		// Only Byte, Short, Integer and Long are formatted; any other value uses toString. A
		// negative number keeps its sign outside the prefix: -255 gives "-0xFF".
		if(!Stream.of(Byte.class, Short.class, Integer.class, Long.class).anyMatch(t -> t.isInstance(value))) return value.toString();

		long nValue = ((Number)value).longValue();
		return String.format((nValue < 0 ? "-" : "") + "0x%X", Math.abs(nValue));
	}
	
	public static byte[] hexToBytes(String hex) {
		// Only "0x" is removed, so a leading "-" stays for BigInteger to parse as the sign.
		if(hex.startsWith("0x") || hex.startsWith("-0x")) hex=hex.replaceFirst("0x", "");
		BigInteger bi = new BigInteger(hex, 16);
		byte[] barray = bi.toByteArray();

		if(hex.startsWith("-")) hex = hex.substring(1);
		// The output length is the number of hex digits, rounded up to whole bytes: "FFF" gives 2.
		// The extra sign byte from toByteArray is dropped ("FF" gives one byte, 0xFF). Shorter
		// results are left-padded, with 0xFF when negative so the two's-complement value holds.
		// For example, "0001" gives {0, 1}.
		int nBytes = (hex.length()+1)/2;
		if(barray.length > nBytes) {
			barray = Arrays.copyOfRange(barray, barray.length-nBytes, barray.length);
		} else if(barray.length < nBytes) {
			byte[] pbarray = new byte[nBytes];
			int nPadlen = nBytes-barray.length;
			System.arraycopy(barray, 0, pbarray, nPadlen, barray.length);
			if(bi.signum() < 0) Arrays.fill(pbarray, 0, nPadlen, (byte)0xff);
			barray = pbarray;
		}
		
		return barray;
	}

	/**
	 * 文字列中の '<'，'&'，'"' を数値文字参照に置き換えます。
	 * 
	 * @param sValue 変換する文字列
	 * 
	 * @return 変換した文字列
	 */
	public static String escapeHtml(String sValue) {
		// References use the decimal code, e.g. '<' becomes "&#60;". All other characters,
		// including '>', pass through.
		return sValue.chars().boxed().
				reduce(new StringBuilder(), (sb, c) -> 
					c == '<' || c == '&' || c == '"' ? sb.append("&#").append(c).append(';') : sb.append((char)c.intValue()), 
					(s1, s2) -> s1.append(s2)).toString();
	}

	/**
	 * 英数字と SAFE_CHARS に含まれる文字以外をパーセントエンコードします。
	 * 
	 * @param param エンコードする文字列
	 * 
	 * @return エンコードした文字列
	 */
	public static String urlEncode(String param){
		return percentEncode(param, SAFE_CHARS);
	}

    private static String percentEncode(String param, BitSet alwaysSafeChars) {
        StringBuilder encoded = new StringBuilder();
        // allMatch serves only as a loop. append never returns null, so every char is visited.
        // Other chars are written as '%' plus two hex digits for each of their UTF-8 bytes, e.g.
        // a space becomes %20.
        new String(param.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1).chars().allMatch(c -> (UNRESERVED_CHARS.get(c) || alwaysSafeChars.get(c) ?
            encoded.append((char)c) :
            encoded.append('%').
                append(HEX_DIGITS[(c >> 4) & 0xF])
                .append(HEX_DIGITS[c & 0xF])) != null);
        return encoded.toString();
    }
	
	/** IPアドレス (xxx.xxx.xxx.xxx; 各セグメントは10進数) を32bitの整数値に変換します。
	 ** @param ipaddr IPアドレス
	 ** @return IPアドレスを表す整数値
	 **/
	public static long ipToLong(String ipaddr) {
		long address = 0;
		byte[] bytes = splitIpBytes(ipaddr);
		for(int i=0, k=bytes.length-1; i<bytes.length; i++, k--) {
			address |= ((long)bytes[i] & 0xFF) << k*8;
		}
		return address;
	}
	
	public static byte[] splitIpBytes(String ipaddr) {
		return splitToBytes(ipaddr, String.valueOf(Punctuation.PERIOD.getSymbol()), 10);
	}

	/**
	 * 区切り文字で分割した各値を指定の基数で解析し，バイト配列へ変換する
	 * 
	 * @param str 区切り文字で区切られた値から成る文字列
	 * @param delimeter 区切り文字
	 * @param radix 基数
	 * @return 変換したバイト配列 (str が null または空の場合は空配列)
	 */
	public static byte[] splitToBytes(String str, String delimeter, int radix) {
		if(str == null || str.isEmpty()) return new byte[0];
		StringTokenizer tokens = new StringTokenizer(str, delimeter);
		byte[] result = new byte[tokens.countTokens()];
		
		for(int i=0, iMax=Math.min(result.length, tokens.countTokens()); i<iMax; i++) {
			// byteValue keeps only the low 8 bits, so "256" becomes 0. Empty tokens are skipped. A
			// non-numeric token throws NumberFormatException.
			result[i] = Integer.valueOf(tokens.nextToken(), radix).byteValue();
		}
		return result;
	}

	/** バイト配列からドット区切りのIPアドレス表現文字列を生成します。
	 ** @param octets IPアドレスを表すバイト配列
	 ** @return IPアドレスを表す文字列
	 **/
	public static String bytesToIp(byte[] octets) {
		return joinBytes(octets, String.valueOf(Punctuation.PERIOD.getSymbol()), 10);
	}
	
	public static String joinBytes(byte[] bytes, String delimeter, int radix) {
		StringBuilder builder = new StringBuilder();
		// A period delimiter means plain dotted decimal. Other delimiters pad each byte to the
		// digit count needed for 255, e.g. radix 10 pads 7 to "007".
		boolean isIdAddr = delimeter.equals(String.valueOf(Punctuation.PERIOD.getSymbol()));
		int nMaxRadix = (int)Math.ceil(Math.log(256) / Math.log(radix));
		for (int i = 0, iMax = bytes.length-1; i <= iMax; i++) {
			String str = Integer.toString(((int) bytes[i]) & 0xFF, radix);
			if(!isIdAddr) for(int j=str.length(); j<nMaxRadix; j++) builder.append('0');
			builder.append(str);
			if(i < iMax) builder.append(delimeter);
		}
		return builder.toString();
	}
	
	// Convert the snake type variable to title format
	// Example: simulation_node -> Simulation Node
	public static String snakeToTitle( String snake)
	{
		StringBuffer sb = new StringBuffer();
		for( String str : snake.split("_") ) {
			// An empty segment, e.g. between "__", makes substring(0, 1) throw.
			sb.append(str.substring(0, 1).toUpperCase());
			if( str.length() > 1) sb.append(str.substring(1).toLowerCase());
			sb.append(" ");
		}
		if(sb.length() > 0 ) sb.deleteCharAt(sb.length()-1);
		
		return sb.toString();
	}
	// Example: Simulation Node -> SIMULATION_NODE
	public static String toConstantName(String word) {
		StringBuffer sb = new StringBuffer();
		// Splitting is on single spaces, so two spaces in a row yield an empty token and a doubled
		// underscore.
		for(String token : word.split(" ")) {
			sb.append(token.toUpperCase());
			sb.append("_");
		}
		if(sb.length() > 0 ) sb.deleteCharAt(sb.length()-1);

		return sb.toString();
	}
	
	public enum Punctuation {
		DQUOTE('"'), LPAREN('('), RPAREN(')'), COMMA(','), PERIOD('.'), COLON(':');
		
		private char symbol;
		public char getSymbol() { return this.symbol; }
		public static String joinSymbols(String delim) {
			return Stream.of(values()).map(p -> String.valueOf(p.symbol)).collect(Collectors.joining(delim));
		}
		public static boolean containsSymbol(char symbol) {
			return Stream.of(values()).anyMatch(p -> p.symbol == symbol);
		}
		public static int indexOfSymbol(String symbol) {
			// Returns the index of the first character that is any listed symbol, or -1 if there
			// is none.
			return IntStream.range(0, symbol.length()).filter(i -> containsSymbol(symbol.charAt(i))).findFirst().orElse(-1);
		}
		Punctuation(char ch) { this.symbol = ch; }
	}
}
