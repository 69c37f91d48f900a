/*
 * Holds one fault rule: an operand tag, an integer condition code and a string value, with
 * field-by-field equality and a deep copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcUDFaultData implements Copyable
{
	private     AdcDataOperand   tag = null;				// tag name to operate on
	private		int			     condition = 0;			// fault condition
	private		String		     value = null;			// fault value
	
	// property accessors
	public		AdcDataOperand			getTag()
	{
		return tag;
	}
	
	public		int				getCondition()
	{
		return condition;
	}
	
	public		String			getValue()
	{
		return value;
	}
		
	// property assignments
	public		void	setTag(AdcDataOperand n)
	{
		tag = n;
	}
	
	public		void	setCondition(int n)
	{
		condition = n;
	}
	
	public      void    setValue(String s)
	{
		value = s;	
	}
	
	// compare to AdcUDFaultData
	public boolean equals(AdcUDFaultData a)
	{
		// Compares each field in a null-safe way: two null tags or two null values match, and a
		// null never matches a non-null. For example, a null tag against a set tag gives false.
		// This overloads equals rather than overriding equals(Object), so it runs only when the
		// argument's static type is AdcUDFaultData.
		return (a != null
			&& (tag != null && tag.equals(a.tag) || tag == null && a.tag == null)
			&& condition == a.condition
			&& (value != null && value.equals(a.value) || value == null && a.value == null));
	}
	
	// Copyable implementation
	public Object clone()
	{
		return copy(new AdcUDFaultData());
	}

	public Object copy(Object o)
	{
		if(o instanceof AdcUDFaultData)
		{
			AdcUDFaultData p = (AdcUDFaultData)o;

			// The tag is cloned and the value rebuilt, so the copy shares neither with this
			// object.
			p.tag = (tag == null)  ? null : (AdcDataOperand)tag.clone();			
			p.condition = condition;
			p.value = (value != null)? new String(value) : null;
		}
		return o;
	}
}
