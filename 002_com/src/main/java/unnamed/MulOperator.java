/*
 * Non-call math operator printed as "*" with opcode 2, passing the same 5 as mod.
 */
package unnamed;

public class MulOperator extends MathOperator
{
	public MulOperator(MathInstruction owner)
	{
		super(5, owner);
	}

	public boolean isFunctionCall()
	{
		return false;
	}

	public int getOpcode()
	{
		return 2;
	}

	public String toString()
	{
		return "*";
	}
}
