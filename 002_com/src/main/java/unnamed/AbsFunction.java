/*
 * Expression node for the ABS name in the parser's table; because isFunction returns true,
 * parseFunction expects a '(' and parses the argument into the left child, and the node emits
 * opcode 39.
 */
package unnamed;

public class AbsFunction extends MathOperator
{
    public AbsFunction(MathInstruction inst)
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
        return 39;
    }

    @Override
    public String toString()
    {
        return "abs";
    }
}
