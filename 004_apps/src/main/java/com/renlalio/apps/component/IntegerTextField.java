/*
 * Text field that accepts whole numbers, in decimal or with a lowercase "0x" hex prefix, and
 * reports them as Integer, or as Long once setDoublePrecision(true) is set. Keystrokes are
 * filtered by an integer document that can be given the min and max, while the range check on
 * focus loss and Enter comes from NumberTextField.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcIntegerDocument;

/**
 * Integer text field.
 *  
 */
public class IntegerTextField extends NumberTextField
{
	/**
	 * When true, decode returns Long instead of Integer; the int cast would clamp values beyond
	 * the int range to Integer.MAX_VALUE or MIN_VALUE.
	 */
	private boolean doublePrecision = false;

	public IntegerTextField()
	{
		this(false, null, null);
	}

	/**
	 * Constructor which sets number of column.
	 * 
	 * @param cols
	 */
	public IntegerTextField(int cols)
	{
		this(false, null, null);
		setColumns(cols);
	}

	public IntegerTextField(boolean allowEmpty, Object min, Object max)
	{
		this(allowEmpty, true, min, max);
	}

	public IntegerTextField(boolean allowEmpty,
		boolean useDocVerifier, boolean bUnsignedOnly,
		Object min, Object max)
	{
		this(allowEmpty, useDocVerifier, min, max);

		// A missing or negative minimum is raised to 0, and a positive one is kept. The document's
		// limits were already set from the original min by the other constructor and are not
		// changed here.
		if (bUnsignedOnly)
		{
			if (min == null)
			{
				setMin(0);
			}
			else if (min != null && ((Number) min).doubleValue() < 0)
			{
				setMin(0);
			}

			setUnsignedOnly(true);
		}

	}

	public IntegerTextField(boolean allowEmpty,
		boolean useDocVerifier, Object min, Object max)
	{
		super(allowEmpty, min, max);

		// Replaces the AdcTextDocument installed by StringTextField. With useDocVerifier false the
		// new document gets no limits, and only adjust enforces the range.
		AdcIntegerDocument doc = new AdcIntegerDocument();

		if (useDocVerifier)
		{
			if (min != null)
			{
				doc.setMin(((Number) min).longValue());
			}

			if (max != null)
			{
				doc.setMax(((Number) max).longValue());
			}
		}

		setDocument(doc);
	}

	public void setDoublePrecision(boolean dp)
	{
		doublePrecision = dp;
	}

	public void setHexAllowed(boolean hexAllowed)
	{
		((AdcIntegerDocument) getDocument())
		        .setHexAllowed(hexAllowed);
	}

	protected void setUnsignedOnly(boolean us)
	{
		((AdcIntegerDocument) getDocument())
		        .setUnsignedOnly(us);
	}

	protected Number decode(String value)
	{
		try
		{
			double d;
			// Trace: "0x1F" parses in base 16 to 31; "12.9" parses as a double and the cast
			// truncates it to 12. Any parse failure, including a bare "0x", returns null.
			if (value.startsWith("0x"))
			{
				long l = Long.parseLong(value.substring(2),
				        16);
				d = (double) l;
			}
			else
			{
				d = Double.parseDouble(value);
			}

			return doublePrecision ? (Number) new Long(
			        (long) d) : new Integer((int) d);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	// ---------------------------------------------------------------
	//
	// ValueChange implementation
	//
	// ---------------------------------------------------------------
	public Object getValue()
	{
		String value = getText();
		return value.trim().length() == 0 ? null
		        : decode(getText());
	}

	public Object getOldValue()
	{
		// An empty or blank baseline counts as no value, matching how getValue treats blank text.
		return oldValue == null || oldValue.toString().trim().length() == 0 ? null
		        : decode(oldValue.toString());
	}

	public boolean isValueChanged()
	{
		Number value = (Number) getValue();
		Number oVal = oldValue == null
		        || oldValue.toString().trim().length() == 0 ? null
		        : decode(oldValue.toString());

		// Compares decoded numbers, not text, so changing "10" to "0xA" is not a change because
		// both decode to Integer 10. Clearing a non-empty field is a change.
		return value != null && !value.equals(oVal)
		        || value == null && oVal != null;
	}
}
