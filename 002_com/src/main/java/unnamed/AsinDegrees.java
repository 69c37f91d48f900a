/*
 * Node the parser creates for ASIN, matched case-insensitively; because isFunction returns true,
 * parseFunction expects a '(' and parses the argument into the left child, and the node emits
 * opcode 36.
 */
package unnamed;

public class AsinDegrees extends MathOperator
{
    public AsinDegrees( MathInstruction inst )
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
        return 36;
    }

    @Override
    public String toString()
    {
        return "asinD";
    }
}

//  end of file
