/*
 * Function-style math operator printed as "log" with opcode 9; isFunctionCall and isFunction both
 * return true.
 */
package unnamed;

public class LogOperator extends MathOperator
{
	public LogOperator(MathInstruction owner)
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
		return 9;
	}

	public String toString()
	{
		return "log";
	}
}
