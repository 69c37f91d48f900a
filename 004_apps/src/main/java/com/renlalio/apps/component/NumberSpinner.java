/*
 * Spinner over a SpinnerNumberModel that can switch its number type to match the values it is
 * given. Bounds are kept as given and converted to the current value's class whenever they are set
 * or the model is rebuilt. updateValue silently drops values that cannot be parsed or that fall
 * outside the bounds, and setNewValue sets the baseline that isValueChanged compares against.
 */
package com.renlalio.apps.component;

import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * NumberSpinner.
 * 
 */
public class NumberSpinner extends JSpinner implements ValueChange
{
	/**
	 * The caller's bounds in their original type, kept so they can be converted again when the
	 * model switches to another number class.
	 */
	private Number minimum = null;
	private Number maximum = null;
	private Object oldValue;

	public NumberSpinner()
	{
	}
	
	public void setMin(Number min)
	{
		minimum = min;
		
		// Assumes the model is a SpinnerNumberModel. A null or unconvertible bound becomes null,
		// which the model reads as no limit.
		min = convertToType(minimum, getValue().getClass() );
		((SpinnerNumberModel) getModel()).setMinimum((Comparable) min);
	}
	
	public void setMax(Number max)
	{
		maximum = max;
		
		max = convertToType(maximum, getValue().getClass() );
		((SpinnerNumberModel) getModel()).setMaximum((Comparable) max );
	}
	
	// ----------------------------------------------------
	//
	// ValueChange implementation.
	//
	// ----------------------------------------------------
	public Object getOldValue()
	{
		return oldValue;
	}

	public void setNewValue(Object value)
	{
		updateValue(value);
		// Taken from the spinner after updateValue, so if the value was rejected the baseline is
		// the value already shown.
		oldValue = getValue();
	}

	public void updateValue(Object value)
	{
		Number newValue;
		// Non-Number input is read as a long first, which accepts "0x", "#" and leading-zero octal
		// forms. If that fails it is parsed as a double, and text that is neither ends up null and
		// is ignored.
		if (value != null && value instanceof Number == false)
		{
			Class type;
			try
			{
				value = Long.decode(value.toString());
				type = Long.class;
			}
			catch (Exception e)
			{
				type = Double.class;
			}

			newValue = convertToType(value, type);
			
		} else 
		{
			newValue = (Number) value;
		}
		
		if ( newValue == null)
		{
			return;
		}
		
		SpinnerNumberModel model = (SpinnerNumberModel) getModel();
		
		Number min = (Number) model.getMinimum(); 
		// Bounds come from the model, already converted to the current type; out-of-range values
		// are dropped without notice.
		if ( min != null && newValue.doubleValue() < min.doubleValue() )
		{
			return;
		}
		
		Number max = (Number) model.getMaximum();
		if ( max != null && newValue.doubleValue() > max.doubleValue() )
		{
			return;
		}
		
		Class newClass = newValue.getClass();
		// Example: the model holds an Integer and a Double 2.5 arrives, so a new Double model is
		// built with the stored bounds converted to Double and the old step size. A value of the
		// same class just sets the value.
		if ( getValue().getClass() != newClass )
		{
			min = convertToType(minimum, newClass);
			max = convertToType(maximum, newClass);
			
			Number step = model.getStepSize();
			
			setModel( new SpinnerNumberModel( newValue, (Comparable) min, (Comparable) max, step) );
		}
		else
		{
			super.setValue(newValue);
		}
	}

	public boolean isValueChanged()
	{
		// Wrapper equals also compares types, so Long 5 differs from Integer 5.
		return !getValue().equals(oldValue);
	}

	public void setValueChangeListener(ValueChangeListener listener)
	{

	}

	private Number convertToType(Object val, Class typeClass)
	{
		// Dispatch based on Value( and Property ) Type.
		if (val == null || Number.class.isAssignableFrom(typeClass) == false) 
		{			      
			// What if value is not a Number?
		    return null;
		}
		else if ( typeClass.isInstance(val) ) 
		{
		    return (Number) val;
		}
		else 
		{ // conversion required.
			Double dblVal; // Convert to double if possible.
			try
			{
				dblVal = Double.valueOf( val.toString() );
			}
			catch (Exception e)
			{
				return null; // non-numeric string
			}

			if (typeClass == Double.class)
			{
				return dblVal;
			}
			else if (typeClass == Float.class)
			{
				return new Float(dblVal.floatValue());
			}
			else 
			{
				// Convert floating point value to truncated whole number
				// equivalent.
				String valStr = String.valueOf((long) Math.floor(dblVal.doubleValue()));

				try
				{
					Method m = typeClass.getMethod("valueOf",new Class[] { String.class });
					return (Number) m.invoke(null, new Object[] { valStr });
				}
				catch (Exception e)
				{
					// Should never happen( unless a non-standard Number class
					// lacking a "valueOf" method is installed). Value
					// changes
					// are ignored.
					return null;
				}
			}
		}
	}

	public void addActionListener(ActionListener listener)
	{
	}
	
	public void adjust()
	{
		
	}
}
