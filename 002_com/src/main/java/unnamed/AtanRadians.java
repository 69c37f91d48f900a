/*
 * Node the parser creates for ATANR, the counterpart of the ATAN node; parseFunction parses its
 * parenthesised argument into the left child, and the node emits opcode 35.
 */
package unnamed;

public class AtanRadians extends MathOperator
{
    public AtanRadians( MathInstruction inst )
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
        return 35;
    }

    @Override
    public String toString()
    {
        return "atan";
    }
}

//  end of file
