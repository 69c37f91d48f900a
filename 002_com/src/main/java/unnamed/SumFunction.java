/*
 * Range function printed as "sum" whose opcode depends on how many cells the range covers.
 */
package unnamed;

public class SumFunction extends RangeFunction
{
	public SumFunction(MathInstruction owner)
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

		// A range of two to five cells maps to 10 to 13; any other count, such as six cells, gives
		// -1.
		switch (getArgCount()) {
			case 2 :
				opcode = 10;
				break;

			case 3 :
				opcode = 11;
				break;

			case 4 :
				opcode = 12;
				break;

			case 5 :
				opcode = 13;
				break;

			default:
				opcode = -1;
				break;
		}

		return opcode;
	}

	public String toString()
	{
		return "sum";
	}
}
