/*
 * Node the parser creates for ACOS, matched case-insensitively; because isFunction returns true,
 * parseFunction expects a '(' and parses the argument into the left child, and the node emits
 * opcode 37.
 */
package unnamed;

public class AcosDegrees extends MathOperator
{
    public AcosDegrees( MathInstruction inst )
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
        return 37;
    }

    @Override
    public String toString()
    {
        return "acosD";
    }
}

//  end of file
