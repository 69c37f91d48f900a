/*
 * Node the parser creates for ASINR, the counterpart of the ASIN node; parseFunction parses its
 * parenthesised argument into the left child, and the node emits opcode 33.
 */
package unnamed;

public class AsinRadians extends MathOperator
{
    public AsinRadians( MathInstruction inst )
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
        return 33;
    }

    @Override
    public String toString()
    {
        return "asin";
    }
}

//  end of file
