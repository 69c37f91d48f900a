/*
 * Pairs a target operand with the string value to write to it, and deep-copies both in copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcScheduleOutput implements Copyable
{
	private AdcDataOperand  tagName = null;
	private String      writeValue = null;

	// property accessors
	public AdcDataOperand getTagName()
	{
		return tagName;
	}

	public	String		getWriteValue()
	{
		return writeValue;
	}

	// property assignments
	public void		setTagName(AdcDataOperand name)
	{
		tagName = name;
	}

	public void		setWriteValue(String value)
	{
		writeValue  = value;
	}

	public Object clone()
	{
		return copy(new AdcScheduleOutput());
	}

	public Object copy(Object o)
	{
		if(o instanceof AdcScheduleOutput)
		{
			AdcScheduleOutput so = (AdcScheduleOutput)o;

			// The tag is cloned and the value rebuilt with new String, so the copy holds its own
			// instances; nulls stay null, and a non-matching o is returned untouched.
			so.tagName = (AdcDataOperand)(tagName  != null? tagName.clone() : null);
			so.writeValue = writeValue != null? new String(writeValue) : null;
		}
		return o;
	}
}
