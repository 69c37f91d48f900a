/*
 * A numeric input that accepts integer or decimal text by passing validation and parsing to an
 * integer document and a decimal document. Every constraint setter updates the base class and
 * forwards the same value to both documents so they stay in step. useIntegerOnly and
 * useDecimalOnly choose which document is consulted. When both are enabled, text is valid if
 * either document accepts it, and the integer parse is tried before the decimal one.
 */
package com.renlalio.apps.ui;

import java.util.function.Function;
import java.util.stream.Stream;

public class MixedNumberField extends NumericInputBase {
	private IntegerDocument integerField;
	private DecimalDocument decimalField;
	private boolean integerEnabled = true, decimalEnabled = true;

	public MixedNumberField() {
		integerField = new IntegerDocument();
		decimalField = new DecimalDocument();
		// Hex mode starts on here; setIntegerFlag changes it afterwards.
		integerField.setHexMode(true);
	}

	public MixedNumberField(boolean nonNegative) {
		this();
		setNonNegative(nonNegative);
		integerField.setNonNegative(nonNegative);
		decimalField.setNonNegative(nonNegative);
	}

	@Override public void setMax(Number max) {
		super.setMax(max);
		Stream.of(integerField, decimalField).forEach(f -> f.setMax(max));
	}

	@Override public void setMin(Number min) {
		super.setMin(min);
		Stream.of(integerField, decimalField).forEach(f -> f.setMin(min));
	}

	@Override public void setNonNegative(boolean nonNegative) {
		super.setNonNegative(nonNegative);
		Stream.of(integerField, decimalField).forEach(f -> f.setNonNegative(nonNegative));
	}

	public void setIntegerFlag(boolean value) { integerField.setHexMode(value); }

	@Override public void setMaxLength(int maxLen) {
		super.setMaxLength(maxLen);
		Stream.of(integerField, decimalField).forEach(f -> f.setMaxLength(maxLen));
	}

	@Override public void setOptional(boolean optional) {
		super.setOptional(optional);
		Stream.of(integerField, decimalField).forEach(f -> f.setOptional(optional));
	}

	@Override public void setAllowedChars(String allowedChars) {
		super.setAllowedChars(allowedChars);
		Stream.of(integerField, decimalField).forEach(f -> f.setAllowedChars(allowedChars));
	}

	public void useIntegerOnly() {
		integerEnabled = true;
		decimalEnabled = false;
	}

	public void useDecimalOnly() {
		integerEnabled = false;
		decimalEnabled = true;
	}

	@Override public boolean isHexLastParsed() {
		// Returns false whenever integer parsing is switched off, whatever the integer document
		// last parsed.
		return integerEnabled && integerField.isHexLastParsed();
	}

	// Parses as Long/Integer, falling back to Double/Float; returns null if neither works
	public Number parseNumber(String text, boolean wideFlag) {
		try {
			Number n;
			try {
				// Integer.decode and Long.decode accept decimal, hex and octal forms; on any
				// failure the text is read as a floating value instead, and if that fails too the
				// outer catch returns null, which also covers null text.
				n = wideFlag ? (Number) Long.decode(text) : (Number) Integer.decode(text);
			} catch(Exception e) {
				n = wideFlag ? (Number) Double.valueOf(text) : (Number) Float.valueOf(text);
			}

			// The result type follows the text, not which parse succeeded: with both modes on, a
			// dot or an E makes the result decimal. Examples with wideFlag false: "12" gives
			// Integer 12, "1e3" gives Float 1000.0, and after useIntegerOnly "1.5" parses as Float
			// 1.5 and is cut to Integer 1.
			boolean isInteger = integerEnabled && (!decimalEnabled ||
							   !(text.contains(".") || text.toUpperCase().contains("E")));
			Function<Number, Number> intFn = wideFlag ? Number::longValue : Number::intValue;
			Function<Number, Number> decFn = wideFlag ? Function.identity() : Number::floatValue;
			return (isInteger ? intFn : decFn).apply(n);

		} catch(Exception e) { }
		return null;
	}

	@Override
	protected boolean isValidText(String text) {
		return integerEnabled && decimalEnabled ?
			integerField.isValidText(text) || decimalField.isValidText(text) :
			integerEnabled ? integerField.isValidText(text) : decimalField.isValidText(text);
	}

	@Override
	protected Number parseNumber(String text) {
		return integerEnabled && decimalEnabled ?
			parseNumberHelper(text) : integerEnabled ?
				integerField.parseNumber(text) : decimalField.parseNumber(text);
	}

	private Number parseNumberHelper(String text) {
		try {
			// Any exception from the integer parse falls back to the decimal document.
			return integerField.parseNumber(text);
		} catch(Exception e) {
			return decimalField.parseNumber(text);
		}
	}
}
