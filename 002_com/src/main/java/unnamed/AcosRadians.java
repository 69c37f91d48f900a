/*
 * Node the parser creates for ACOSR, the counterpart of the ACOS node; parseFunction parses its
 * parenthesised argument into the left child, and the node emits opcode 34.
 */
package unnamed;

public class AcosRadians extends MathOperator
{
    public AcosRadians( MathInstruction inst )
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
        return 34;
    }

    @Override
    public String toString()
    {
        return "acos";
    }
}

//  end of file
