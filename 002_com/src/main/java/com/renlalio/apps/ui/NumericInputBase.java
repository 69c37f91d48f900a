/*
 * Base for documents that accept numeric text, optionally with a leading minus and a 0x or 0b
 * prefix. Text whose magnitude exceeds the configured bounds is rejected. Subclasses supply
 * parseNumber. isValidText applies the parent's character filter, then the sign rule, then the
 * magnitude check, and records whether the text was hex.
 */
package com.renlalio.apps.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NumericInputBase extends FilteredDocument {
	/**
	 * Optional minus, then 0x or 0X, then anything.
	 */
	private static final Pattern HEX_PATTERN = Pattern.compile("(-?)(0[xX]).*");
	private static final Pattern BINARY_PATTERN = Pattern.compile("(-?)(0[bB]).*");

	protected Number max;
	protected Number min;
	protected boolean nonNegative;

	private boolean lastWasHex;
	private boolean lastWasBinary;

	public static boolean isHex(String input) {
		return HEX_PATTERN.matcher(input).matches();
	}

	public static boolean isBinary(String input) {
		return BINARY_PATTERN.matcher(input).matches();
	}

	/**
	 * Drops the prefix but keeps the sign: "-0x1F" becomes "-1F"; other text comes back unchanged.
	 */
	protected static String stripHexPrefix(String hex) {
		Matcher matcher = HEX_PATTERN.matcher(hex);

		if (matcher.matches())
			hex = matcher.group(1) + hex.substring(matcher.end(2));

		return hex;
	}

	protected static String stripBinaryPrefix(String binary) {
		Matcher matcher = BINARY_PATTERN.matcher(binary);

		if (matcher.matches())
			binary = matcher.group(1) + binary.substring(matcher.end(2));

		return binary;
	}

	public void setMax(Number max) {
		this.max = max;
	}

	public void setMin(Number min) {
		this.min = min;

		// A minimum of 0 or more forbids a minus sign. A later setNonNegative overrides this, and
		// a later setMin recomputes it.
		nonNegative = min != null && min.doubleValue() >= 0;
	}

	public void setRange(Number min, Number max) {
		setMin(min);
		setMax(max);
	}

	public Number getMin() {
		return min;
	}

	public Number getMax() {
		return max;
	}

	public boolean isHexLastParsed() {
		return lastWasHex;
	}

	public void setNonNegative(boolean nonNegative) {
		this.nonNegative = nonNegative;
	}

	@Override
	public void copySettingsFrom(FilteredDocument doc) {
		super.copySettingsFrom(doc);

		// doc must be a NumericInputBase, or the cast throws ClassCastException.
		NumericInputBase source = (NumericInputBase) doc;
		max = source.max;
		min = source.min;
		nonNegative = source.nonNegative;
	}

	@Override
	protected boolean isValidText(String text) {
		lastWasHex = false;
		lastWasBinary = false;

		// Empty text, and a lone minus where negatives are allowed, pass as input still being
		// typed.
		if (text == null || text.isEmpty() || (!nonNegative && text.equals("-")))
			return true;

		lastWasHex = isHex(text);
		lastWasBinary = isBinary(text);

		if ((nonNegative && text.startsWith("-")) || !super.isValidText(text))
			return false;

		try {
			Number number = parseNumber(text);
			String allowedChars = getAllowedChars();

			/*
			 * Valid if the magnitude does not exceed the larger magnitude of
			 * min and max, or if the number equals the value of the allowed
			 * text.
			 */

			double current;
			double allowed;

			if( min != null ) current = Math.abs(min.doubleValue());
			else current = Double.MAX_VALUE;

			if( max != null ) allowed = Math.abs(max.doubleValue());
			else allowed = Double.MAX_VALUE;

			// The limit is the larger bound magnitude: with min -128 and max 127, "-128" passes
			// and "-129" fails. A missing bound counts as Double.MAX_VALUE, and a null parse
			// result passes.
			return number == null || Math.abs(number.doubleValue()) <= Math.max(current, allowed)
					|| (allowedChars != null && number
							.equals(parseNumber(allowedChars)));
		} catch (Exception e) {
			// Any parse failure rejects the text.
			return false;
		}
	}

	protected abstract Number parseNumber(String document);
}
