/*
 * Base class for numeric text fields: subclasses decode text into numbers and control unsigned
 * input, while this class holds the allowed range and the empty rule. On a non-temporary focus
 * loss, or on Enter through StringTextField, adjust keeps text whose value is in range, or is
 * empty when that is allowed, and otherwise restores the last accepted value.
 */
package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcNumberDocument;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Base class for any number text field.
 *
 */
public abstract class NumberTextField extends StringTextField
	implements FocusListener
{
	/**
	 * Default bounds span all finite doubles, so without min and max any decodable number passes.
	 */
	private Object max = new Double(Double.MAX_VALUE);
	private Object min = new Double(-Double.MAX_VALUE);
	private boolean nullAllowed;
	
	public NumberTextField( boolean allowEmpty, Object min, Object max )
	{
		nullAllowed = allowEmpty;

		if ( min != null ) this.min = min;
		if ( max != null ) this.max = max;

		setHorizontalAlignment( JTextField.RIGHT );
		
		addFocusListener( this );
	}
	
	public void setLength(int len)
	{
		((AdcNumberDocument)getDocument()).setLength(len);
	}
	
	public void setMax( Object mx )
	{
		max = mx;
	}
	
	public void setMin( Object mn )
	{
		min = mn;
		// A strictly positive minimum switches the subclass to unsigned input; a zero or negative
		// minimum leaves that setting as it was. The argument must be a Number, or the cast
		// throws.
		if (((Number)mn).doubleValue() > 0)
		{
			setUnsignedOnly( true );
		}
	}

	public void setRange( Object mn, Object mx )
	{
		setMin( mn );
		setMax( mx );
	}

	public void setAllowEmpty( boolean emptyAllowed )
	{
		nullAllowed = emptyAllowed;
	}

	protected abstract void setUnsignedOnly( boolean unsignedOnly );
	/**
	 * Decode from the edit value. Subclass should implement.
	 * 
	 * @param value
	 * @return
	 */
	protected abstract Number decode( String value );
	
	
	// ---------------------------------------------------------------
	//
	// ValueChange implementation
	//
	// ---------------------------------------------------------------
	public void setNewValue( Object value )
	{
		updateValue( value );
		// The baseline is prevValue, not the argument, so a rejected value leaves the baseline at
		// the last accepted text.
		oldValue = prevValue;
	}
	
	public void updateValue( Object value )
	{
		// Null, blank or decodable values replace the text; anything else is ignored.
		if ( value == null || value.toString().trim().length() == 0 || decode( value.toString() ) != null )
		{
			prevValue = ( value == null ) ? "" : value.toString();
			setText( prevValue );
		}	
	}
	
	// --------------------------------------------------
	//
	// FocusListener implementation.
	//
	// --------------------------------------------------
	public void focusGained( FocusEvent e )
	{

	}
	
	public void focusLost( FocusEvent e )
	{
		if ( !e.isTemporary() )
		{
			adjust();
		}
	}

	public void adjust()
	{
		try
		{
			String text = getText();
			Number numVal = (Number) getValue();
			double value;
			boolean isEmpty = (numVal == null);


			// Example with min 0 and max 100 in IntegerTextField: "0x1F" decodes to 31, so
			// prevValue becomes "31" while the typed "0x1F" stays on screen; "200" fails and the
			// text reverts to prevValue. Any exception leaves the text untouched.
			if (   ( isEmpty && nullAllowed )
				|| ( numVal != null &&
					 (value = numVal.doubleValue()) <= ((Number)max).doubleValue() &&
					 value >= ((Number)min).doubleValue()
				   )
			   )
			{
				updateValue(numVal);
				setText(text);
			}
			else
			{
				updateValue(prevValue);
			}
		}
		catch (Exception ex)
		{
			// don't care here.
		}
		
	}
	
}
