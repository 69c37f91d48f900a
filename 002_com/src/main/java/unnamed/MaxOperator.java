/*
 * Range function printed as "max" whose opcode depends on how many cells the range covers.
 */
package unnamed;

public class MaxOperator extends RangeFunction
{
	public MaxOperator(MathInstruction owner)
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

		// A range of two to five cells maps to 22 to 25; any other count, such as six cells, gives
		// -1.
		switch (getArgCount()) {
			case 2 :
				opcode = 22;
				break;

			case 3 :
				opcode = 23;
				break;

			case 4 :
				opcode = 24;
				break;

			case 5 :
				opcode = 25;
				break;

			default:
				opcode = -1;
				break;
		}

		return opcode;
	}

	public String toString()
	{
		return "max";
	}
}
