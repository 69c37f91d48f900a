/*
 * Abstract base for program-control instructions that carry one data operand, read back through
 * resolveOperand. It reports itself as terminal and not pre-processable. Its copy clones the
 * operand before passing o on to AdcInstruction.copy.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcProgramControl extends AdcInstruction
{
	protected 	AdcDataOperand	operand = null;

	public AdcProgramControl() { super(); }
	public AdcProgramControl(String comment) { setComment(comment); }

	public AdcDataOperand 	getOperand()
	{
		return resolveOperand(operand);
	}

	public void	setOperand(AdcDataOperand op)
	{
		operand = op;
	}

	public Object copy(Object o)
	{
		if(o instanceof AdcProgramControl)
		{
			((AdcProgramControl)o).operand = (AdcDataOperand)(operand != null? operand.clone() : null);
		}
		// super.copy handles the inherited state and supplies the value returned.
		return super.copy(o);
	}

	public boolean	isTerminal() { return true; }

	public String toString()
	{
		StringBuffer tmp = new StringBuffer();

		tmp.append(", tagName=");
		tmp.append(getTagName());
		tmp.append(", ");
		tmp.append(super.toString());

		return tmp.toString();
	}

	public boolean	preProcessable()
	{
	    return false;
	}
}
