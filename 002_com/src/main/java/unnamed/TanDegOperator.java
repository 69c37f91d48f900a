/*
 * Function-style math operator printed as "tanD" with opcode 27; isFunctionCall and isFunction
 * both return true.
 */
package unnamed;

public class TanDegOperator extends MathOperator
{
	public TanDegOperator(MathInstruction owner)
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
		return 27;
	}

	public String toString()
	{
		return "tanD";
	}
}
