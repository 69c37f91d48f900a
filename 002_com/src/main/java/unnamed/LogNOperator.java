/*
 * Function-style math operator printed as "logN" with opcode 29; isFunctionCall and isFunction
 * both return true.
 */
package unnamed;

public class LogNOperator extends MathOperator
{
	public LogNOperator(MathInstruction owner)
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
		return 29;
	}

	public String toString()
	{
		return "logN";
	}
}
