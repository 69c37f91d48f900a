/*
 * Checks a text field against one or more min/max pairs. The parse rule depends on the first
 * minimum's type, formatType and baseType: floating point, locale-formatted decimal, 4-bit binary
 * groups, or a long in the configured radix. shouldYieldFocus keeps focus on an invalid field and
 * paints its text red.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.ui.ZeroPadder;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import unnamed.LegacyErrorLogger;
import unnamed.TagUtils;

/**
 * Verifies that a text field holds a number within the configured range.
 */
public class RangeInputVerifier extends InputVerifier {
	/**
	 * Entry i of each array forms one allowed range; the defaults span the whole int range.
	 */
	private Number[] minValues = { new Integer(Integer.MIN_VALUE) };
	private Number[] maxValues = { new Integer(Integer.MAX_VALUE) };
	private int radix = 10;
	private int baseType = -1;
	private int formatType = -1;

	public void setMin(Number min) {
		if (minValues.length != 1) {
			// Setting either bound collapses that array to one entry.
			minValues = new Number[1];
		}
		minValues[0] = min;
	}

	public void setMax(Number max) {
		if (maxValues.length != 1) {
			maxValues = new Number[1];
		}
		maxValues[0] = max;
	}

	@Override
	public boolean shouldYieldFocus(JComponent input) {
		boolean isValid = verify(input);

		if (isValid) {
			// A null foreground makes the field take its parent's colour again.
			input.setForeground(null);
		} else {
			input.setForeground(Color.red);
		}

		return isValid;
	}

	@Override
	public boolean verify(JComponent input) {
		if (input instanceof JTextField) {
			String text = ((JTextField) input).getText();
			return isValidText(text);
		}

		// Components other than JTextField fail.
		return false;
	}

	public boolean isValidText(String text) {
		boolean isValid = true;

		// Empty or null text is accepted.
		if (null == text || text.length() <= 0) {
			return isValid;
		}

		if (minValues[0] instanceof Float || minValues[0] instanceof Double) {
			if (!checkDouble(text)) {
				isValid = false;
			}
		} else if (formatType == 1008) {
			if (!checkDecimal(text)) {
				isValid = false;
			}
		} else if (formatType == 1006
				&& ((TagUtils.isInt16Type(baseType) || TagUtils.isUint16Type(baseType)) || (TagUtils.isInt32Type(baseType) || TagUtils.isDwordType(baseType)))) {
			if (!checkBinaryPadded(text)) {
				isValid = false;
			}
		} else {
			if (!checkLong(text)) {
				isValid = false;
			}
		}

		return isValid;
	}

	private boolean checkDouble(String text) {
		boolean result = true;

		try {
			double data = Double.parseDouble(text);

			result = false;

			// The value passes when it falls inside any one pair.
			for (int i = 0; i < minValues.length; i++) {
				if (data >= minValues[i].doubleValue()
						&& data <= maxValues[i].doubleValue()) {
					result = true;
					break;
				}
			}
		} catch (Throwable e) {
			LegacyErrorLogger.logError(e);
			result = false;
		}

		return result;
	}

	private boolean checkLong(String text) {
		boolean result = true;
		try {
			// Takes care of 0x in hex representation
			if (formatType == 1005) {
				// For formatType 1005 the hex text is rewritten in decimal: "0x1F" becomes "31",
				// which is then parsed in radix, 10 by default.
				text = text.replace("0x", "");
				// Truncates any leading zeros (i.e. 0001 -> 1)
				text = Integer.valueOf(text, 16).intValue() + "";
			}
			Long data = new Long(Long.parseLong(text, radix));
			result = false;

			for (int i = 0; i < minValues.length; i++) {
				if (inRange(data, minValues[i], maxValues[i], radix)) {
					result = true;
					break;
				}
			}
		} catch (Throwable e) {
			LegacyErrorLogger.logError(e);
			result = false;
		}

		return result;
	}

	private boolean checkDecimal(String text) {
		NumberFormat decimalFormat = NumberFormat.getInstance();

		try {
			Number number = decimalFormat.parse(text);

			// Unlike the other checks, a decimal must fit every pair.
			for (int ii = 0; ii < minValues.length; ii++) {
				if (!inRange(number, minValues[ii], maxValues[ii], 10)) {
					return false;
				}
			}
		} catch (Throwable throwable) {
			return false;
		}

		return true;
	}

	private boolean checkBinaryPadded(String text) {
		// Other base types leave numBits at 0, so the loop never runs and the text passes.
		int numBits = 0;

		if ((TagUtils.isInt16Type(baseType) || TagUtils.isUint16Type(baseType)))
			numBits = 16;
		else if ((TagUtils.isInt32Type(baseType) || TagUtils.isDwordType(baseType)))
			numBits = 32;

		String padded = ZeroPadder.padZero(text, numBits);

		// Each 4-character group must be binary text of at most 9. "1001" passes, while "1010"
		// (10) or a non-binary group fails. The last group takes the rest of the padded text.
		for (int i = 0; i <= numBits - 4; i += 4) {
			String str = "";
			if (i != numBits - 4) {
				str = padded.substring(i, i + 4);
			} else {
				str = padded.substring(i);
			}

			try {
				int bin = Integer.parseInt(str, 2);
				if (bin <= 9) {
					continue;
				}
			} catch (Throwable e) {
			}

			return false;
		}

		return true;
	}

	public static boolean inRange(Number data, Number min, Number max,
			int radix) {
		// Bounds of other or mixed types give false.
		if (min instanceof Integer && max instanceof Integer) {
			int intData = data.intValue();
			short shortData = data.shortValue();
			long longData = data.longValue();

			// Outside radix 10, values from 2^32 fail, and values from 2^16 also fail unless max
			// is Integer.MAX_VALUE. With a negative min the truncated int or short is compared:
			// radix-16 "FFFF" with range -32768..32767 is 65535, whose short value -1 is in range.
			if (radix != 10) {
				if (longData >= (long) (Math.pow(2.0, (double) 32))) {
					return false;
				}
				// short
				else if ((max).intValue() != Integer.MAX_VALUE
						&& longData >= (int) (Math.pow(2.0, (double) 16))) {
					return false;
				} else {
					if (isNegative(min)) {
						if ((intData >= min.intValue() && intData <= max
								.intValue())
								|| (shortData >= min.intValue() && shortData <= max
										.intValue())) {
							return true;
						}
					} else {
						if (intData >= min.intValue()
								&& intData <= max.intValue()) {
							return true;
						}
					}
				}
			} else {
				// In radix 10 the whole long is compared, so values outside int range fail.
				if (longData >= (min).intValue()
						&& longData <= (max).intValue()) {
					return true;
				}
			}
		} else if (min instanceof Double && max instanceof Double) {
			double doubleData = data.doubleValue();

			if (doubleData >= min.doubleValue()
					&& doubleData <= max.doubleValue()) {
				return true;
			}
		}

		return false;
	}

	private static boolean isNegative(Number number) {
		if (number.intValue() < 0)
			return true;
		else
			return false;
	}
}
