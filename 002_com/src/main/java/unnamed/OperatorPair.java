package unnamed;

/**
 * One step of a range expression: a left and a right operand joined by an operator code
 * (1 '+', 2 '-', 3 '*', 4 '/'). An operand is a part number String, an Integer constant or a
 * nested OperatorPair.
 */
public class OperatorPair
{
    private final Object left;
    private final Object right;
    private final int operator;

    public OperatorPair(Object left, Object right, int operator)
    {
        this.left = left;
        this.right = right;
        this.operator = operator;
    }

    public Object getLeft()
    {
        return left;
    }

    public Object getRight()
    {
        return right;
    }

    public int getOperator()
    {
        return operator;
    }

}
