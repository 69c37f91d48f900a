/*
 * Math operand built from the text "PI", which parseNumber maps to a Float.
 */
package unnamed;

public class PiOperand extends MathOperand
{
	public PiOperand(MathInstruction owner)
	{
		super("PI", owner);
	}

	public String toString()
	{
		return "PI";
	}
}
