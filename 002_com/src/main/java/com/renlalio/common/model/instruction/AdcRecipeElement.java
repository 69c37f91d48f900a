/*
 * Pairs an operand tag with a string value as one recipe entry, and copies both so the duplicate
 * holds its own tag clone.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcRecipeElement implements Copyable
{

	////////////////////////////////////////////////
	// Data definition
	////////////////////////////////////////////////
	private		String			value = null;
	private 	AdcDataOperand		tag = null;

	////////////////////////////////////////////////
	// Public access
	////////////////////////////////////////////////
	public	String		getValue()
	{
		return value;
	}

	/**
	 * Returns the raw field, without any operand resolution.
	 */
	public	AdcDataOperand	getTag()
	{
		return tag;
	}

	public	void		setValue(String val)
	{
		value = val;
	}

	public	void	setTag(AdcDataOperand var)
	{
		tag = var;
	}

	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcRecipeElement());
	}

	/**
	 * Returns o unchanged when it is not an AdcRecipeElement.
	 */
	public Object copy(Object o)
	{
		if(o instanceof AdcRecipeElement)
		{
			AdcRecipeElement e = (AdcRecipeElement)o;

			// new String gives a distinct but equal String; a null value or tag stays null in the
			// copy.
			e.value = value != null? new String(value) : null;
			e.tag = tag == null? null : (AdcDataOperand)tag.clone();
		}

		return o;
	}

}
