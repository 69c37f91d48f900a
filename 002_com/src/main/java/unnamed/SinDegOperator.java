/*
 * Function-style math operator printed as "sinD" with opcode 26; isFunctionCall and isFunction
 * both return true.
 */
package unnamed;

public class SinDegOperator extends MathOperator
{
	public SinDegOperator(MathInstruction owner)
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
		return 26;
	}

	public String toString()
	{
		return "sinD";
	}
}
