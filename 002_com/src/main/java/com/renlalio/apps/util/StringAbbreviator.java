/*
 * Shortens a string to at most maxWidth characters by putting abbrevMarker where text is cut. With
 * an offset, the kept window may start later, giving a marker at the front and possibly also at
 * the end.
 */
package com.renlalio.apps.util;

public class StringAbbreviator {
	
	public static String abbreviate(String str, String abbrevMarker, int maxWidth) {
		return abbreviate(str, abbrevMarker, 0, maxWidth);
	}
	
	/**
	 * Example: ("abcdefghijklmno", "...", 5, 10) keeps offset 5 and recurses on "fghijklmno" with
	 * width 7, giving "...fghi...".
	 */
	public static String abbreviate(String str, String abbrevMarker, int offset, int maxWidth) {
		// Null or empty input, or an empty marker, is returned unchanged.
		if (isEmpty(str) || isEmpty(abbrevMarker)) {
			return str;
		}
		
		final int abbrevMarkerLength = abbrevMarker.length();
		final int minAbbrevWidth = abbrevMarkerLength + 1;
		final int minAbbrevWidthOffset = abbrevMarkerLength + abbrevMarkerLength +1;
		
		// The width must hold the marker plus at least one real character.
		if (maxWidth < minAbbrevWidth) {
			throw new IllegalArgumentException(String.format("Minimum abbreviation width is %d", minAbbrevWidth));
		}
		if (str.length() <= maxWidth) {
			return str;
		}
		if (offset > str.length()) {
			offset = str.length();
		}
		// Pulls offset back so the kept window still fills maxWidth minus the marker.
		if ((str.length() - offset) <  (maxWidth - abbrevMarkerLength)) {
			offset = (str.length() - (maxWidth - abbrevMarkerLength));
		}
		// Offsets this near the start are treated as zero; e.g. width 10 with "..." keeps 7
		// characters and appends the marker.
		if (offset <= abbrevMarkerLength+1) {
			return str.substring(0, maxWidth - abbrevMarkerLength) + abbrevMarker;
		}
		if (maxWidth < minAbbrevWidthOffset) {
			throw new IllegalArgumentException(String.format("Minimum abbreviation width with offset is %d", minAbbrevWidthOffset));
		}
		// Text remains past the window, so the tail is abbreviated recursively with the width left
		// after the leading marker.
		if ((offset + (maxWidth-abbrevMarkerLength)) < str.length()) {
			return abbrevMarker + abbreviate(str.substring(offset), abbrevMarker, maxWidth - abbrevMarkerLength);
		}
		
		return abbrevMarker + str.substring(str.length() - (maxWidth - abbrevMarkerLength));
	}
	
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
