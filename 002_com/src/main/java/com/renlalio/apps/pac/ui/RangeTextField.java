package com.renlalio.apps.pac.ui;

import com.renlalio.apps.ui.IntegerDocument;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.tag.AdcInt;
import com.renlalio.common.model.tag.AdcInt32;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Numerical text field that verifies that input is within an expected range.
 */
public class RangeTextField extends JTextField {
	/**
	 * With both bounds at 0, only 0 passes until a constructor or setter changes them.
	 */
	private int minValue = 0;
	private int maxValue = 0;
	private AdcInt numberType;
	private boolean allowEmpty = true;
	/**
	 * Set to true only by the (min, max) constructor; it switches parsing to decimal
	 * Integer.valueOf and the warning to the form without hex.
	 */
	private boolean plain = false;
	private boolean zeroIfEmpty = true;
	private boolean focusYieldable = true;
	private String prefix = "";
	private Component messageParent = null;

	public RangeTextField() {
		this(new AdcInt32());
	}

	/**
	 * Constructor for a plain field whose values are parsed as decimal integers.
	 *
	 * @param minValue Lowest accepted value
	 * @param maxValue Highest accepted value
	 */
	public RangeTextField(int minValue, int maxValue) {
		this(minValue, maxValue, new AdcInt32());
		// Assigned after delegation because the private constructor gives every field the same
		// setup.
		plain = true;
	}

	/**
	 * Creates a field whose range and number format come from an AdcInt object.
	 *
	 * @param numberType AdcInt object that supplies the range and decodes the value.
	 */
	public RangeTextField(AdcInt numberType) {
		this(numberType.getMin().intValue(), numberType.getMax().intValue(), numberType);
	}

	/**
	 * Constructor.
	 *
	 * @param numberType AdcInt object that decodes the value.
	 * @param minValue Lowest accepted value
	 * @param maxValue Highest accepted value
	 */
	private RangeTextField(int minValue, int maxValue, AdcInt numberType) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.numberType = numberType;
		IntegerDocument integerDocument = new IntegerDocument();
		integerDocument.setHexMode(true);
		integerDocument.setBinaryMode(true);
		setDocument(integerDocument);
		// The verifier runs when focus tries to leave the field, and through verify().
		setInputVerifier(new RangeVerifier());
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public void setMessageParent(Component messageParent) {
		this.messageParent = messageParent;
	}

	/**
	 * Force field value to undergo range and empty veto testing.
	 */
	public boolean verify() {
		// Runs the same check used on focus change, so an out-of-range value also shows the
		// warning dialog here.
		return getInputVerifier().verify(this);
	}

	@Override
	public String getText() {
		// parseValue reads text through this method, so with zeroIfEmpty on an empty field is
		// checked as 0, not as empty. allowEmpty only matters when zeroIfEmpty is off.
		String s = super.getText();
		// Only a truly empty string becomes "0"; whitespace-only text is returned as is and later
		// trims to empty.
		if (zeroIfEmpty && (s == null || s.length() == 0)) {
			s = "0";
		}
		return s;
	}

	/**
	 * Enable or disable zero (0) return when field is empty.
	 * @param enable Enable if true.
	 */
	public void setZeroIfEmpty(boolean enable) {
		zeroIfEmpty = enable;
	}

	public void setAllowEmpty(boolean allow) {
		allowEmpty = allow;
	}

	public boolean isPlain() {
		return plain;
	}

	public void setMinValue(int min) {
		minValue = min;
	}

	public void setMaxValue(int max) {
		maxValue = max;
	}

	public void setFocusYieldable(boolean yieldable) {
		focusYieldable = yieldable;
	}

	/**
	 * Range verifier for the field's value.
	 */
	public class RangeVerifier extends InputVerifier {
		protected RangeVerifier() {
		}

		/**
		 * Throws up a warning dialog if value is out of range.
		 *
		 * @param component JTextField to check.
		 * @return True if value is in range.
		 */
		@Override
		public boolean verify(JComponent component) {
			Integer value = parseValue(component);
			return validateRange(component, value);
		}

		/**
		 * Parses string and returns integer value associated with it.
		 * @param component Target input field
		 * @return integer value or null if field is empty or value is not a
		 * valid number representation.
		 */
		protected Integer parseValue(JComponent component) {
			Integer value = null;
			String text = ((JTextField) component).getText().trim();
			if (text.length() != 0) {
				try {
					// Only NumberFormatException is caught; unparseable text returns null, like an
					// empty field.
					value = plain ? Integer.valueOf(text) : numberType.decode(text, false).intValue();
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return value;
		}

		/**
		 * Checks the value of a JTextField and shows an error
		 * message if it is not accepted.
		 * @param component JTextField to verify.
		 * @param value Value parsed from input field.
		 * @return True if the value is accepted, else false.
		 */
		protected boolean validateRange(JComponent component, Integer value) {
			boolean isInRange;
			// A non-empty prefix adds a heading line before the range text.
			String prPrefix = prefix.length() == 0 ? "" : prefix + " is out of range<br><br>";
			// Only an empty field may pass without a value; unparseable text is always refused.
			isInRange = (value == null && allowEmpty && ((JTextField) component).getText().trim().length() == 0) || (value != null && minValue <= value && value <= maxValue);
			if (!isInRange) {
				if (plain) {
					MessageDialogs.showWarning(component, "<html>" + prPrefix +
						 "Please enter a number between" +
						"<br>" + minValue + " and " + maxValue + " </html>", "Out of Range");
				} else {
					int numBits = numberType.getNumBits();
					// The dialog is owned by messageParent when set, otherwise by the field; the
					// plain branch always uses the field.
					if (messageParent != null) {
						MessageDialogs.showWarning(messageParent, "<html>" + prPrefix +
						  "Please enter a number between" +
						  "<br>" + minValue + " (" + formatHex(minValue, numBits) + ") and " + maxValue + " (" +
						  formatHex(maxValue, numBits) + ") </html>", "Out of Range");
					} else {
						MessageDialogs.showWarning(component, "<html>" + prPrefix +
						  "Please enter a number between" +
						  "<br>" + minValue + " (" + formatHex(minValue, numBits) + ") and " + maxValue + " (" +
						  formatHex(maxValue, numBits) + ") </html>", "Out of Range");
					}
				}
			}
			return isInRange;
		}

		private String formatHex(int value, int numBits) {
			// numBits must be 1..32. With 8 bits, -1 shows as 0xff; with 16 bits, -2 shows as
			// 0xfffe. With 32 the shift is 0 and the full value shows.
			int mask = 0xFFFFFFFF >>> (32 - numBits);
			int valueToFormat = value & mask;
			return "0x" + Integer.toHexString(valueToFormat);
		}

		@Override
		public boolean shouldYieldFocus(JComponent input, JComponent component) {
			// With focusYieldable false, focus always leaves and no check or warning runs.
			// Otherwise the default check, which calls verify, decides.
			return !focusYieldable || super.shouldYieldFocus(input, component);
		}
	}
}
