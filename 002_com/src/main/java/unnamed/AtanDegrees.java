/*
 * Node the parser creates for ATAN, matched case-insensitively; because isFunction returns true,
 * parseFunction expects a '(' and parses the argument into the left child, and the node emits
 * opcode 38.
 */
package unnamed;

public class AtanDegrees extends MathOperator
{
    public AtanDegrees( MathInstruction inst )
    {
       	super(7, inst);
    }

    @Override
    public boolean isFunctionCall()
    {
        return true;
    }

    @Override
    public boolean isFunction()
    {
        return true;
    }

    @Override
    public int getOpcode()
    {
        return 38;
    }

    @Override
    public String toString()
    {
        return "atanD";
    }
}

//  end of file
