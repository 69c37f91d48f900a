/*
 * Average node whose opcode is chosen from the argument count that RangeFunction reports: 2, 3, 4
 * and 5 arguments map to opcodes 14, 15, 16 and 17.
 */
package unnamed;

public class AverageFunction extends RangeFunction
{
    public AverageFunction( MathInstruction inst )
    {
       	super(inst);
    }

    @Override
    public boolean isFunction()
    {
        return true;
    }

    @Override
    public int getOpcode()
    {
        switch (getArgCount())
        {
            case 2:  return 14;
            case 3:  return 15;
            case 4:  return 16;
            case 5:  return 17;
            // Any other count, including 0, 1 or 6, yields -1.
            default: return -1;

        }
    }

    @Override
    public String toString()
    {
        return "avg";
    }
}
