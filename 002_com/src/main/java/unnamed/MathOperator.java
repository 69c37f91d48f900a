package unnamed;

import unnamed.CompileError.ErrorCode;

/**
 * Base for operators that must not take a range (a:b) as a direct operand on either side.
 */
public abstract class MathOperator extends MathOpBase
{ 
    /**
     *  the semantic constructor
     */ 
    public MathOperator(int priority, MathInstruction inst)
    {
        super(priority, inst);
    }
    
    @Override
    public void setLeft(MathNode operand)
    {
        // A range at this level is reported with its text, for example "A:B". It is still
        // attached, so parsing continues and later errors can also be reported.
        if (operand instanceof RangeOperator)
        {
            // require an error to be displayed if a range
            // operator is somehow hit at this level
            
            String buffer = operand.getLeft().toString() + operand.toString() + operand.getRight().toString();
            getContext().getContext().reportError(ErrorCode.MATH_RANGE_CONTEXT_ERR, buffer); 
        }
            
        super.setLeft(operand);
    }
    
    @Override
    public void setRight(MathNode operand)
    {
        if (operand instanceof RangeOperator)
        {
            // require an error to be displayed if a range
            // operator is somehow hit at this level
            String buffer = operand.getLeft().toString() + operand.toString() + operand.getRight().toString();
            getContext().getContext().reportError(ErrorCode.MATH_RANGE_CONTEXT_ERR, buffer); 
        }     
        super.setRight(operand);
    }
}
