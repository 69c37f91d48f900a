/*
 * Base for value nodes that print as their left child; because isOperator returns false, the
 * parser's getVariables leaves them out of its list.
 */
package unnamed;

import java.util.HashMap;

public abstract class MathValueNode extends MathOpBase
{ 
    /**
     *  the semantic constructor
     */ 
    public MathValueNode(MathInstruction inst)
    {
        super(10, inst);
    }
    
    @Override
    public boolean isOperator()
    {
        return false;
    }
    
    @Override
    public boolean isFunctionCall()
    {
        return true;
    }
    
    @Override
    public String toString()
    {
        return getLeft().toString();
    }
    
    /**
     * Writes one indexed entry at slot args[0] and then advances args[0]; args[1] is passed
     * through unchanged, with a single option keyed by typeId.
     */
    public static void writeExtendedType(MathInstruction inst, int typeId, 
        int[] args)
    {
        HashMap<Integer, String> typeOptions = new HashMap<Integer, String>();
        typeOptions.put(new Integer(typeId), "getExtendedDataType");
        inst.addIndexed(args[0]++, args[1], typeOptions);
    }
}
