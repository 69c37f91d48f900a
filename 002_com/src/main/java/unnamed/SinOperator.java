/*
 * Function-style math operator printed as "sin" with opcode 5; isFunctionCall and isFunction both
 * return true.
 */
package unnamed;

public class SinOperator extends MathOperator
{
	public SinOperator(MathInstruction owner)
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
		return 5;
	}

	public String toString()
	{
		return "sin";
	}
}
