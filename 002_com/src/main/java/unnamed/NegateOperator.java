/*
 * Non-call math operator printed as "-" with opcode 1, passing 3, below mul's 5.
 */
package unnamed;

public class NegateOperator extends MathOperator
{
	public NegateOperator(MathInstruction owner)
	{
		super(3, owner);
	}

	public boolean isFunctionCall()
	{
		return false;
	}

	public int getOpcode()
	{
		return 1;
	}

	public String toString()
	{
		return "-";
	}
}
