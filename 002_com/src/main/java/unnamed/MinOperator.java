/*
 * Range function printed as "min" whose opcode depends on how many cells the range covers.
 */
package unnamed;

public class MinOperator extends RangeFunction
{
	public MinOperator(MathInstruction owner)
	{
		super(owner);
	}

	public boolean isFunction()
	{
		return true;
	}

	public int getOpcode()
	{
		int opcode;

		// A range of two to five cells maps to 18 to 21; any other count, such as six cells, gives
		// -1.
		switch (getArgCount()) {
			case 2 :
				opcode = 18;
				break;

			case 3 :
				opcode = 19;
				break;

			case 4 :
				opcode = 20;
				break;

			case 5 :
				opcode = 21;
				break;

			default:
				opcode = -1;
				break;
		}

		return opcode;
	}

	public String toString()
	{
		return "min";
	}
}
