package unnamed;

import com.renlalio.apps.ui.IntegerDocument;

/**
 * A text field intended for the editing of integral values that can be constrained within a specified range.
 * When the range is enforced, the min and max values are passed on to the field's IntegerDocument.
 * Values are parsed as ints, or as longs when long values are used; hex strings recognised by
 * IntegerDocument are parsed as base 16.
 */
public class NumericField extends BoundedNumberField
{
	
	// If true values are stored as longs, otherwise the are stored as ints.
	private boolean useLongValues = false;
	
	// If true the min/max values are also set on the document.
	private boolean rangeEnforced = false;
	
	/**
	 * Using this constructor will allow the entery of any int value.
	 */
	public NumericField()
	{
		this(false, null, null);
	}
	
	/**
	 * Create a field with the specified number of columns and no min/max values.
	 * 
	 * @param cols The number of column wide to make the field.
	 */
	public NumericField(int cols)
	{
		this(false, null, null);
		setColumns(cols);
	}
	

	
	/**
	 * Create a numeric field whose range is enforced.
	 * @param allowNull If true allows NULL values, otherwise does not.
	 */
	public NumericField(boolean allowNull, Number min, Number max)
	{
		this(allowNull, true, min, max);
	}
	
	/**
	 * Create a numeric field
	 *
	 * @param allowNull If true allows NULL values, otherwise does not.
	 * @param rangeEnforced If true constrain values within range, otherwise does not.
	 * @param hexModel If true the field is put in hex mode.
	 * @param min Minimum non-constrained value.
	 * @param max Maximum non-constrained value.
	 */
	public NumericField(boolean allowNull, boolean rangeEnforced, boolean hexModel, Number min, Number max)
	{
		this(allowNull, rangeEnforced, min, max);
		
		setHexMode(hexModel);
		
		// set model min to 0 if we are in hex mode and no min or a negative min was passed in
		if (hexModel && (min == null || min.doubleValue() < 0))
			setMin(0);
	}

	
	/**
	 * Create a numeric field
	 * 
	 * @param allowNull If true allows NULL values, otherwise does not.
	 * @param rangeEnforced If true constrain values within range, otherwise does not.
	 * @param min Minimum non-constrained value.
	 * @param max Maximum non-constrained value.
	 */
	public NumericField(boolean allowNull, boolean rangeEnforced, Number min, Number max)
	{
		super(allowNull, new IntegerDocument(), min, max);
		
		this.rangeEnforced = rangeEnforced;
		
		// Runs after rangeEnforced is assigned, so the document limits are applied when
		// enforcement is on.
		setRange(min, max);

	}

	
	@Override
	public void setRange(Number min, Number max)
	{
		super.setRange(min, max);
		
		IntegerDocument doc = (IntegerDocument) getDocument();
		
		if (rangeEnforced)
		{
			// A null bound leaves that limit of the document as it was.
			if (min != null)
				doc.setMin(min.longValue());
			if (max != null)
				doc.setMax(max.longValue());
		}
	}
	
	
	/**
	 * Return the string passed in as a Number object depending on mode.
	 */
	@Override
	protected Number parseValue(String t)
	{
		try
		{
			double value = 0;
			
			// The first two characters are skipped as the prefix and the rest is read as base 16,
			// so a two-character prefix followed by "1F" gives 31.
			if (IntegerDocument.isHex(t))
				value = Long.parseLong(t.substring(2), 16);
			else
				value = Double.parseDouble(t);
			
			return (useLongValues) ? (Number) Long.valueOf((long) value) : (Number) Integer.valueOf((int) value);
		}
		catch (Exception e)
		{
			// Any text that cannot be parsed yields null.
			return null;
		}
	}
	
	@Override
	public Object getOriginalValue()
	{
		// Blank text counts as no value.
		if ((originalValue == null) || (originalValue.toString().trim().length() == 0))
			return null;
		else
			return parseValue(originalValue.toString());
	}
	
	@Override
	public boolean isModified()
	{
		Number curr = (Number) getValue();
		Number prev = null;
		
		if ((originalValue == null) || (originalValue.toString().trim().length() == 0))
			prev = null;
		else
		{
			prev = parseValue(originalValue.toString());
		}
		
		// Modified when exactly one value is null, or both are present and unequal. equals also
		// compares the type, so Integer 5 and Long 5 differ.
		if (((curr != null) && (!curr.equals(prev))) || 
				((curr == null) && (prev != null)))
			return true;
		else
			return false;
	}
	
	
}
