/*
 * Binary '+' node built for a '+' token, and also built by the parser to turn a lone operand into
 * operand + 0; it emits opcode 0.
 */
package unnamed;

public class AddOperator extends MathOperator
{
    public AddOperator(MathInstruction inst)
    {
        super(3, inst);
    }

    @Override
    public boolean isFunctionCall()
    {
        return false;
    }

    @Override
    public int getOpcode()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        return "+";
    }
}
