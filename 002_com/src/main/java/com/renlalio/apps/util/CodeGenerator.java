/*
 * Derives a 64-character uppercase hex string from the current UTC year, month, day and hour plus
 * the user name and local host name, so for one user and machine the result stays the same within
 * a UTC hour. generateCode gathers those inputs, joins the two names' bytes into one entropy array
 * and hands everything to buildCode. buildCode mixes chosen bits of the date fields into three
 * entropy-derived bytes and maps slices of them through tableA and tableB to a seven-character
 * string. It then prefixes saltPrefix and passes the result through sha256 and toHex. If the host
 * name cannot be resolved or SHA-256 is unavailable, the exception message is returned in place of
 * a code.
 */
package com.renlalio.apps.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AppLogger;

public class CodeGenerator {

	/**
	 * Prepended to the seven-character table string before hashing, so the digest depends on these
	 * bytes too.
	 */
	private static final byte[] saltPrefix = new byte[] { 'C', 'H', 'A', 'N', 'G', 'E', 'M', 'E' }; // Salt value

	/**
	 * Indexed by a 4-bit nibble value 0-15 in toHex.
	 */
	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

	/**
	 * 16 by 16 lookup: buildCode takes the row from the low 4 bits of its running idx and the
	 * column from a 4-bit slice of b1, b2 or b3.
	 */
	private static final String[][] tableA = new String[][] {
			{ "A", "B", "C", "D", "E", "G", "H", "I", "J", "K", "M", "N", "S", "Q", "R", "P" },
			{ "W", "J", "H", "I", "X", "R", "U", "T", "V", "W", "S", "Y", "Z", "B", "A", "C" },
			{ "H", "D", "G", "E", "C", "B", "A", "Z", "Y", "X", "W", "V", "U", "T", "S", "R" },
			{ "Y", "X", "Z", "A", "G", "S", "C", "D", "L", "N", "M", "J", "P", "I", "H", "B" },
			{ "U", "V", "W", "X", "Y", "Z", "Q", "R", "S", "A", "C", "B", "D", "E", "T", "G" },
			{ "R", "H", "D", "G", "S", "T", "K", "C", "B", "U", "V", "M", "A", "Y", "X", "W" },
			{ "V", "U", "T", "S", "R", "Q", "P", "K", "M", "N", "J", "I", "H", "G", "E", "D" },
			{ "N", "M", "Q", "C", "A", "P", "B", "Z", "E", "R", "G", "S", "I", "J", "K", "L" },
			{ "M", "C", "X", "B", "Z", "E", "G", "H", "I", "J", "K", "D", "R", "P", "Q", "N" },
			{ "P", "A", "B", "K", "L", "C", "E", "Q", "G", "H", "I", "R", "J", "M", "V", "Z" },
			{ "T", "S", "R", "Q", "P", "N", "M", "J", "K", "I", "H", "G", "E", "Z", "Y", "X" },
			{ "S", "Q", "P", "N", "M", "K", "J", "B", "A", "T", "U", "L", "G", "C", "D", "E" },
			{ "X", "R", "U", "T", "V", "W", "S", "Y", "Z", "B", "A", "E", "C", "D", "G", "H" },
			{ "D", "E", "V", "L", "T", "M", "R", "W", "P", "G", "B", "H", "K", "S", "N", "J" },
			{ "Q", "P", "N", "M", "K", "J", "I", "G", "H", "E", "D", "C", "T", "A", "B", "S" },
			{ "G", "T", "E", "U", "D", "V", "W", "X", "C", "S", "R", "A", "B", "H", "Z", "Q" } };

	/**
	 * 8 by 8 lookup: the row comes from the low 3 bits of idx and the column from a 3-bit value.
	 */
	private static final String[][] tableB = new String[][] {
			{ "5", "6", "7", "8", "1", "2", "3", "4" },
			{ "3", "8", "1", "9", "2", "6", "4", "7" },
			{ "8", "9", "6", "5", "4", "3", "2", "1" },
			{ "7", "5", "2", "1", "8", "4", "9", "3" },
			{ "4", "7", "9", "2", "6", "8", "1", "5" },
			{ "1", "2", "3", "4", "5", "9", "7", "8" },
			{ "2", "4", "8", "6", "7", "1", "5", "9" },
			{ "6", "1", "4", "3", "9", "5", "8", "2" } };
	
	public static String generateCode() {
		try {
			TimeZone timeZone = TimeZone.getTimeZone("UTC");
			
			// last two digits of the year
			int c = Calendar.getInstance(timeZone).get(Calendar.YEAR) % 100;
			
			// Gives 1-12, e.g. March is 3.
			int idx = (Calendar.getInstance(timeZone).get(Calendar.MONTH) + 1); // Calendar.MONTH is zero-based
			
			int d = Calendar.getInstance(timeZone).get(Calendar.DATE);
			
			int h = Calendar.getInstance(timeZone).get(Calendar.HOUR_OF_DAY);
			
			String usrName = System.getProperty("user.name");
			// Uses the platform default charset, as does the host name below.
			byte[] usrNameBytes = usrName.getBytes();
			
			byte[] localHostnameBytes = InetAddress.getLocalHost().getHostName().getBytes();
			
			// User-name bytes come first, then host-name bytes; e.g. "abc" and "host" give the 7
			// bytes of "abchost".
			byte[] entropy = new byte[(usrNameBytes.length + localHostnameBytes.length)];
			System.arraycopy(usrNameBytes, 0, entropy, 0, usrNameBytes.length);
			System.arraycopy(localHostnameBytes, 0, entropy, usrNameBytes.length, localHostnameBytes.length);
			
			String code = buildCode(0, c, idx, d, h, entropy);
			return code;
			
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			return ex.getMessage();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			return ex.getMessage();
		}
	}

	/**
	 * Returns bit idx of num as 0 or 1; e.g. bitAt(24, 3) is 1 because 24 is binary 11000.
	 */
	private static int bitAt(int num, int idx) {
		return (num >> idx) & 0x01;
	}

	private static String buildCode(int mode, int year, int month, int day, int hour, byte[] entropy) throws NoSuchAlgorithmException {
		AppLogger.printConsole(new String(entropy));

		int b1 = 0;
		int b2 = 0;
		int b3 = 0;

		int[] entropyVals = new int[6];

		StringBuilder sb = new StringBuilder();

		// Samples the bytes at offsets 0, 2, 4, 6, 8, 10, wrapping by modulo; e.g. a 5-byte array
		// yields indices 0, 2, 4, 1, 3, 0. An empty array makes the modulo throw
		// ArithmeticException, which generateCode does not catch.
		for (int i = 0; i < 6; i++) {
			int index = (i * 2) % entropy.length;
			// Masking turns the signed byte into 0-255.
			entropyVals[i] = entropy[index] & 0xFF;
		}
		
		AppLogger.printConsole("Entropy Length: " + entropy.length);
		AppLogger.printConsole("Entropy[0] - Entropy[5] " + entropyVals[0] + " " + entropyVals[1] + " " + entropyVals[2] + " " + entropyVals[3] + " " + entropyVals[4] + " " + entropyVals[5] + " ");
		
		// Pairs samples 0 and 3, 1 and 4, 2 and 5 into three bytes.
		b1 = (entropyVals[0] ^ entropyVals[3]) & 0xFF;
		b2 = (entropyVals[1] ^ entropyVals[4]) & 0xFF;
		b3 = (entropyVals[2] ^ entropyVals[5]) & 0xFF;

		// Each byte is XORed with its own 8-bit mask of chosen date bits; e.g. year 24 (11000)
		// puts bitAt(24, 3) = 1 into bit 7 of b1's mask.
		b1 ^= (((bitAt(year, 3) << 7) | (bitAt(month, 0) << 6) | (bitAt(day, 2) << 5) |
					(bitAt(year, 6) << 4) | (bitAt(hour, 4) << 3) | (bitAt(year, 0) << 2) |
					(bitAt(month, 3) << 1) | (bitAt(hour, 0))) & 0xFF);
		b2 ^= (((bitAt(day, 3) << 7) | (bitAt(month, 2) << 6) | (bitAt(year, 2) << 5) |
					(bitAt(year, 5) << 4) | (bitAt(day, 1) << 3) | (bitAt(hour, 4) << 2) |
					(bitAt(month, 0) << 1) | (bitAt(year, 1))) & 0xFF);
		b3 ^= (((bitAt(day, 0) << 7) | (bitAt(year, 4) << 6) | (bitAt(month, 1) << 5) |
					(bitAt(hour, 1) << 4) | (bitAt(year, 0) << 3) | (bitAt(hour, 3) << 2) |
					(bitAt(month, 3) << 1) | (bitAt(month, 0))) & 0xFF);

		// Starting row for the table lookups, mixing the date fields with the last three samples.
		int idx = (day ^ year ^ month ^ hour) ^ entropyVals[3] ^ entropyVals[4] ^ entropyVals[5];
		if (mode == 1) {
			idx += 4;
		}

		int val = 0;

		// Top nibble of b1; e.g. b1 = 0xB5 gives val 11.
		val = (b1 & 0xF0) >> 4;
		sb.append(tableA[(idx & 0x0f)][(val & 0x0f)]); // 4 bits, 16 rows
		// idx advances after every character so each lookup uses the next row.
		idx += 1;

		// Bits 3-1 of b1; for 0xB5 (10110101) this is 2.
		val = (b1 & 0x0E) >> 1;
		sb.append(tableB[(idx & 0x07)][(val & 0x07)]); // 3 bits, 8 rows
		idx += 1;

		// Bit 0 of b1 joined with the top three bits of b2 forms a 4-bit column.
		val = ((b1 & 0x01) << 3) | ((b2 & 0xE0) >> 5);
		sb.append(tableA[(idx & 0x0f)][(val & 0x0f)]);
		idx += 1;

		val = (b2 & 0x1C) >> 12;
		sb.append(tableB[(idx & 0x07)][(val & 0x07)]);
		idx += 1;

		// Low two bits of b2 joined with the top two bits of b3.
		val = ((b2 & 0x03) << 2) | ((b3 & 0xC0) >> 6);
		sb.append(tableA[(idx & 0x0f)][(val & 0x0f)]);
		idx += 1;

		// Bits 5-3 of b3.
		val = (b3 & 0x38) >> 3;
		sb.append(tableB[(idx & 0x07)][(val & 0x07)]);
		idx += 1;

		val = b3;
		sb.append(tableB[(idx & 0x07)][(val & 0x07)]);

		// SHA-256 yields 32 bytes, so the returned hex string is always 64 characters.
		return toHex(sha256(new String(saltPrefix, StandardCharsets.UTF_8) + sb.toString()));
	}

	/**
	 * Writes each byte as two uppercase hex characters, high nibble first; e.g. {0x0F, (byte)
	 * 0xA0} gives "0FA0", and an empty array gives "".
	 */
	public static String toHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking keeps v in 0-255 so the shifts index hexDigits without going negative.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexDigits[v >>> 4];
			hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
		}

		return new String(hexChars);
	}
	
	/**
	 * Hashes the UTF-8 bytes of text; throws NoSuchAlgorithmException if the JVM offers no
	 * SHA-256.
	 */
	public static byte[] sha256(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] hashed = md.digest(text.getBytes(StandardCharsets.UTF_8));
		
		return hashed;
	}
}
