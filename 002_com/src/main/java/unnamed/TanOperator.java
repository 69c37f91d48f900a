/*
 * Function-style math operator printed as "tan" with opcode 6; isFunctionCall and isFunction both
 * return true.
 */
package unnamed;

public class TanOperator extends MathOperator
{
	public TanOperator(MathInstruction owner)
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
		return 6;
	}

	public String toString()
	{
		return "tan";
	}
}
