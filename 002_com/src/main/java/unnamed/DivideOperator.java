/*
 * Binary '/' node the parser builds for a '/' token; it passes 5 to MathOperator, where '+' passes
 * 3, and it emits opcode 3.
 */
package unnamed;

public class DivideOperator extends MathOperator
{
    public DivideOperator(MathInstruction inst)
    {
        super(5, inst);
    }

    @Override
    public boolean isFunctionCall()
    {
        return false;
    }

    @Override
    public int getOpcode()
    {
        return 3;
    }

    @Override
    public String toString()
    {
        return "/";
    }
}
