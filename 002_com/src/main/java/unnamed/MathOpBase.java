/*
 * Base for math nodes that write their children's results as inputs, and their own result as the
 * output, into their MathInstruction.
 */
package unnamed;

public abstract class MathOpBase extends OperatorNode 
{
    /**
     *  the semantic constructor
     */
    public MathOpBase(int opcode, MathInstruction inst)
    {
        super(opcode, inst);
    }

    /**
     * Advances args[0] in place, one step per slot: left, then right, then the output; e.g. a
     * binary node starting at slot 5 fills slots 5, 6 and 7 and returns 3.
     */
    public int writeOperands(int[] args)
    {
        int init = args[0];
        MathInstruction inst = getContext();

        if (hasLeft()) 
        {
            inst.addInputOperand(args[0]++, getLeft().getResult(), TagCategory.CAT_NUMBER_IN);
        }
        if (hasRight()) 
        {
            inst.addInputOperand(args[0]++, getRight().getResult(), TagCategory.CAT_NUMBER_IN);
        }
        inst.addOutputOperand(args[0]++, getResult(), 
            TagCategory.CAT_NUMBER_OUT);
        return (args[0] - init);
    }

    public abstract int getOpcode();
}
