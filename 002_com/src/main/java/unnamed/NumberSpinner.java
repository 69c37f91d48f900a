/*
 * Wraps a JSpinner so that numbers, numeric text or null can be pushed in, checked against the
 * model's bounds and kept in the spinner's current number type. setDisplayValue is the entry point
 * for values. It parses text, drops out-of-range input silently, swaps in a new SpinnerNumberModel
 * when the number type changes, and tells the listener about real changes. setValue2 also records
 * a baseline that isModified compares against, and toNumber converts both values and bounds
 * between number types.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class NumberSpinner extends JSpinner implements ValueControl
{

	/**
	 * Baseline set only by setValue2; isModified reports whether the shown value differs from it.
	 */
	private Object value;
	/**
	 * Kept in the type the caller gave, so that a model rebuilt for another number type can
	 * convert the bounds again.
	 */
	private Number min = null;
	private Number max = null;
	private ValueListener listener;
	
	public NumberSpinner()
	{
		super();
	}
	
	/**
	 * A plain JSpinner starts with a SpinnerNumberModel holding Integer 0, so bounds given here
	 * are converted to Integer.
	 */
	public NumberSpinner( Number min, Number max )
	{
		super();
		setMin( min );
		setMax( max );
	}	

	public void setMin( Number min )
	{
		if( min != null )
		{
			// The bound is converted to the class of the current value; a minimum of 1.5 over an
			// Integer value becomes 1, because toNumber floors for integral types.
			this.min = min; 
		   // Update spinner min
		   Number valueAsStepSize = toNumber( this.min, ((Number)getValue()).getClass() );
		   ((SpinnerNumberModel)getModel()).setMinimum( (Comparable<?>)valueAsStepSize );			
		}
	}
	
	public void setMax( Number max )
	{
		if( max != null )
		{
			this.max = max;  
		   // Update spinner max
			Number valueAsStepSize = toNumber( this.max, ((Number)getValue()).getClass() );
			((SpinnerNumberModel)getModel()).setMaximum((Comparable<?>)valueAsStepSize);	
		}
	} 
	
	@Override
	public Object getDisplayValue()
	{
		return getValue();
	}
	
	@Override
	public void setValue( Object value )
	{
		// Goes through setDisplayValue, so unlike setValue2 it leaves the isModified baseline
		// untouched.
		setDisplayValue( value );
	}

	/* (non-Javadoc)
	 * @see ValueControl#setValue2(java.lang.Object)
	 */
	@Override
	public void setValue2(Object value)
	{
		setDisplayValue( value );
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see ValueControl#setDisplayValue(java.lang.Object)
	 */
	@Override
	public void setDisplayValue( Object value2 )
	{
	   Number value = null;
	   
	   if(value2 == null || value2 instanceof Number)
	   {
	      value = (Number)value2;
	   }
	   else
	   {
	      // Text is first tried with Long.decode, which also accepts hex and octal forms: "0x10"
	      // gives Long 16, while "12.5" fails and falls back to Double 12.5 through toNumber.
	      Class class2 = Double.class;
         
	      try
         {
            value = Long.decode( value2.toString() );
            class2 = Long.class;
         }
         catch( Exception e )
         {
            class2 = Double.class;
         }
         
         value = toNumber( value != null ? value : value2, class2 );
	   }

	   // Verify input value
	   if (value == null)
	   {
	      // Text that parses as neither form leaves value null, and the call returns without
	      // changing anything or notifying the listener.
	      return;
	   }
		SpinnerNumberModel model = (SpinnerNumberModel) this.getModel();
	   // Verify min
	   Number currentMinimum = (Number)model.getMinimum(); 
	   // Out-of-range values are dropped without any message; with bounds 0 to 10, an input of 11
	   // leaves the spinner unchanged.
	   if (currentMinimum != null && value.doubleValue() < currentMinimum.doubleValue())
	   {
	      return;
	   }

	   // Verify max
	   Number currentMaximum = (Number)model.getMaximum(); 
	   if (currentMaximum != null && value.doubleValue() > currentMaximum.doubleValue())
	   {
	      return;
	   }
	   
		// Convert value to current value type
	   Object oldVal = getValue();
	   // A type change such as Integer 0 to Long 5 cannot go through the existing model, so a new
	   // model is built with the stored min and max converted to the new type and the old step
	   // size kept.
	   if (oldVal.getClass() != value.getClass())
      {
         // Get bounds
         Class clazz = value.getClass();
         Number valueAsMinimum = toNumber( min, clazz );
         Number valueAsMaximum = toNumber( max, clazz );
         
         // The value type changed, so replace the model with one of the new type
         Number stepSize = model.getStepSize();
         SpinnerNumberModel spinnerModel = new SpinnerNumberModel( value, (Comparable<?>)valueAsMinimum, (Comparable<?>)valueAsMaximum, stepSize);
         setModel(spinnerModel);
      }
      else
      {
         super.setValue(value);
      }
      
      // Equality depends on type, so Integer 5 replaced by Long 5 still counts as a change; the
      // listener receives the old value.
      if (!value.equals(oldVal) && listener != null)
         listener.valueChanged(this, oldVal);
	}

	@Override
	public boolean isModified()
	{
		return !getValue().equals(value);
	}

	
	/* (non-Javadoc)
	 * @see ValueControl#addActionListener(java.awt.event.ActionListener)
	 */
	@Override
	public void addActionListener( ActionListener listener )
	{
	}
	
	/* (non-Javadoc)
	 * @see ValueControl#setListener(ValueListener)
	 */
	@Override
	public void setListener( ValueListener listener )
	{
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see ValueControl#refresh()
	 */
	@Override
	public void refresh()
	{
	}
	
	/**
	 * Returns obj unchanged when it already has the target class; otherwise its string form is
	 * parsed as a double, and null input, text that is not a number, or a failed valueOf all give
	 * null.
	 */
	private Number toNumber( Object obj, Class<? extends Number> clazz )
	{
		Number num = null;

		if( obj != null && Number.class.isAssignableFrom( clazz ) )
		{
		   if( clazz.isInstance( obj ) )
		   {
		   	num = (Number)obj;
		   }
			else 
			{
            Double val = null;
            try
            {
            	String objAsString = obj.toString();
            	// Always convert to double since double can handle large double value that long cannot
               val = Double.valueOf( objAsString );
            }
            catch( Exception e )
            {
            	return null;
            }
				if( clazz == Double.class )
				{
					num = val;
				}
				else if( clazz == Float.class )
				{
					num = new Float( val.floatValue() );
				}
				else
				{
					// Integral targets get the floor of the double, then the type's static
					// valueOf(String) is called by reflection; 7.9 becomes Integer 7 and -2.5
					// becomes -3.
					String str = String.valueOf( (long)Math.floor( val ) );
					try
				   {
			   	   num = (Number)clazz.getMethod( "valueOf", new Class<?>[] { String.class } )
			   	           .invoke( null, new Object[] { str } );
				   }
				   catch( Exception e )
				   {
				   	return null;
				   }
				}
			}
		}
		return num;
	}

	/**
	 * Takes over the edited text; text that does not parse is dropped and the last valid value
	 * stays.
	 */
	@Override
	public void commitEdit()
	{
		try {
			super.commitEdit();
		} catch (java.text.ParseException e) {
			AppLogger.logMessage(AppLogger.finestLevel, "Spinner text not committed: " + e.getMessage());
		}
	}
}
