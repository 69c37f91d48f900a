package unnamed;

import com.renlalio.apps.ui.HexDocument;

import java.awt.event.FocusEvent;

/**
 * Hex mode and letter case are fixed at construction; setHexMode below ignores any later request.
 */
public class HexField extends NumericField {

	private boolean hexMode = false; 
	private boolean uppercase = false;

	public HexField() {
		this(false, null, null);
	}

	/**
	 * By default the letters A-F will be in uppercase.
	 * Use {@code HexField(boolean hexMode, boolean upper)} if you wish lowercase.
	 * 
	 * @param hexMode  - true = hex
	 */
	public HexField(boolean hexMode) {
		this(hexMode, true);
	}

	/**
	 * @param upper - whether to capitalize letters for hex mode
	 */
	public HexField(boolean hexMode, boolean upper) {
		this(false, null, null);
		this.hexMode = hexMode;
		this.uppercase = upper;
		setColumns(4);
	}

	public HexField(boolean hexMode, Number min, Number max) {
		super(hexMode, min, max);
		setDocument(new HexDocument());
		setFormat("%X");
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (hexMode) {
			// A temporary loss, such as to a popup menu, leaves the text as typed.
			if (!e.isTemporary()) {
				try {
					setDisplayValue(super.getValue());
				} catch (Exception pe) {
					setDisplayValue(committedValue);
				}
			} 
		} else {

			super.focusLost(e);
		}
	}	

	@Override
	public Object getValue() {
		final String txt = getText();
		if (hexMode) {
			// Odd-length text gets one leading zero so it holds whole bytes, e.g. "ABC" gives
			// "0ABC"; empty text stays empty.
			return (txt.length() % 2 == 0) ? txt: "0" + txt;
		} else {
			return (txt.trim().length() == 0) ? null : parseValue(getText());
		}
	}

	@Override
	public void setDisplayValue(Object value){
		if (value instanceof Number) {
			// Negative numbers show in two's complement, e.g. -1 gives "ffffffff", or "FFFFFFFF"
			// when uppercase.
			value = Integer.toHexString(((Number)value).intValue());			
			if (uppercase && value instanceof String) {
				value = ((String)value).toUpperCase();
			}
		}
		super.setDisplayValue(value);
	}

	/**
	 * Fixed as hex
	 */
	@Override
	protected void setHexMode(boolean flag) {
	}

	@Override
	public boolean isModified() {
		if (hexMode) {
			final Integer newVal = (Integer)super.getValue();
			final Integer oldVal = (originalValue != null && originalValue.toString().trim().length() != 0) ? (Integer)parseValue(originalValue.toString()) : null;
			return (newVal != null && !newVal.equals(oldVal)) || (newVal == null && oldVal != null);
		} else {
			return super.isModified();
		}
	}
	
	/**
	 * Fixed as a hex field!
	 */
	@Override
	protected Number parseValue(String value){
		Number n;
		try {
			// Base 16 without prefix: "1F" gives 31, "FFFFFFFF" gives -1, while "0x1F" or empty
			// text gives null.
			n = value.startsWith("-") ? Integer.valueOf(value, 16) : Integer.valueOf(Integer.parseUnsignedInt(value, 16));
		} catch (Exception e) {
			n = null;
		}
		return n;
	}


}
