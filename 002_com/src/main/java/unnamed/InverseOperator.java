/*
 * Function-style math operator printed as "inv" with opcode 40; isFunctionCall and isFunction both
 * return true.
 */
package unnamed;

public class InverseOperator extends MathOperator
{
	public InverseOperator(MathInstruction owner)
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
		return 40;
	}

	public String toString()
	{
		return "inv";
	}
}
