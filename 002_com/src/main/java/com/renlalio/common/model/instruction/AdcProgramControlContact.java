/*
 * Contact variant of AdcProgramControl that reports itself as non-terminal. It declares its own
 * operand field; copy clones that one, then AdcProgramControl.copy clones the inherited operand.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcProgramControlContact extends AdcProgramControl
{
	protected 	AdcDataOperand	operand = null;

	public AdcProgramControlContact() { super(); }
	public AdcProgramControlContact(String comment) { super(comment); }

	public boolean	isTerminal() { return false; }

	public Object copy(Object o)
	{
		if(o instanceof AdcProgramControlContact)
		{
			AdcProgramControlContact c = (AdcProgramControlContact)o;
			c.operand = (AdcDataOperand)(operand != null? operand.clone() : null);
		}
		return super.copy(o);
	}

	public boolean	preProcessable()
	{
	    return false;
	}
}
