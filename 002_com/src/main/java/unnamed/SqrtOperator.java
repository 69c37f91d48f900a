/*
 * Function-style math operator printed as "sqrt" with opcode 4; isFunctionCall and isFunction both
 * return true.
 */
package unnamed;

public class SqrtOperator extends MathOperator
{
	public SqrtOperator(MathInstruction owner)
	{
		super(7, owner);
	}

	public boolean isFunctionCall()
	{
		return true;
	}

	public boolean isFunction()
	{
		return true;
	}

	public int getOpcode()
	{
		return 4;
	}

	public String toString()
	{
		return "sqrt";
	}
}
