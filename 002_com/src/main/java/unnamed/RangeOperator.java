/*
 * ':' node the parser builds for a range; it extends OperatorNode directly rather than
 * MathOperator, whose setters report an error when a range is placed below them.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;

public class RangeOperator extends OperatorNode
{ 
    public RangeOperator(MathInstruction inst)
    {
        super(9, inst);
    }

    @Override
    public boolean isFunctionCall()
    {
        return false;
    }

    @Override
    public void setLeft(MathNode operand)
    {

        // The left side is rejected when it is a non-leaf operator or already has a parent; the
        // right side is checked only for being a non-leaf operator.
        if (  ( !operand.isLeaf() && operand.isOperator())
            || operand.hasParent())
            getEnvironment().reportError(
                ErrorCode.MATH_NON_RANGE_ERR, operand, this);
        super.setLeft(operand);
    }

    @Override
    public void setRight(MathNode operand)
    {
        if ( !operand.isLeaf() && operand.isOperator() )
            getEnvironment().reportError(
                ErrorCode.MATH_NON_RANGE_ERR, operand, this);
        super.setRight(operand);
    }

    @Override
    public String toString()
    {
        return ":";
    }
}

//  end of file
