/*
 * Non-call math operator printed as "mod" with opcode 31, passing 5 like multiplication.
 */
package unnamed;

public class ModOperator extends MathOperator
{
	public ModOperator(MathInstruction owner)
	{
		super(5, owner);
	}

	public boolean isFunctionCall()
	{
		return false;
	}

	public int getOpcode()
	{
		return 31;
	}

	public String toString()
	{
		return "mod";
	}
}
