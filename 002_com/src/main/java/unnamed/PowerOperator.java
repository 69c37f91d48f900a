/*
 * Non-call math operator printed as "^" with opcode 8, passing 6, above mul's 5.
 */
package unnamed;

public class PowerOperator extends MathOperator
{
	public PowerOperator(MathInstruction owner)
	{
		super(6, owner);
	}

	public boolean isFunctionCall()
	{
		return false;
	}

	public int getOpcode()
	{
		return 8;
	}

	public String toString()
	{
		return "^";
	}
}
