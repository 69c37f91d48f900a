/*
 * Non-call math operator printed as a backslash, with opcode 32 and constructor value 5.
 */
package unnamed;

public class IntDivOperator extends MathOperator
{
	public IntDivOperator(MathInstruction owner)
	{
		super(5, owner);
	}

	public boolean isFunctionCall()
	{
		return false;
	}

	public int getOpcode()
	{
		return 32;
	}

	public String toString()
	{
		// The Java escape holds a single backslash character.
		return "\\";
	}
}
