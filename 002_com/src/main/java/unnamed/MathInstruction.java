package unnamed;

import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.TreeMap;
import java.util.Vector;

/** Implementation of the MATH instruction */
public class MathInstruction extends PortOperation {

    // Parser that converts math formula into set of operations
    private MathExpressionParser parser;
    // Map that associates nodes in math statement with operands
    // used in the instruction
    private TreeMap<Object,Operand2> operandMap 
        = new TreeMap<Object,Operand2>(); 

    /** Construct the MATH instruction out of datamodel statement
     */
    public MathInstruction(ProjectValidator context,  
                            AdcInstruction instr,
                            Operand2 statement) {
        super(context, "MATH", instr, statement);
        AdcInst_MATH math = (AdcInst_MATH) instr;
        addScanL256(2);
        addInputOperand(3, statement, TagCategory.CAT_BOOLEAN_IN);
        // A missing output is reported, but construction continues.
        reportIf(math.getOutput() == null);
        addOutputOperand(4, math.getOverflowBit(),
                TagCategory.CAT_BOOLEAN_OUT);

       // run all operand bits through the parser first in order to generate
       // list of parser operations
        parser = new MathExpressionParser(math.getParserFormula(), this,
                                          math.getOutput());
        int totalOperands = 0;
        // Operand slots start at index 7; the same array is handed to every writeOperands call in
        // turn.
        int[] indexBase = { 7, 0 };
        Vector<OperatorNode> ops = parser.getVariables();
        
        // All operands must be counted before any opcode is written, because the opcode slots
        // follow the operand slots.
        for (int i = 0; i < ops.size(); ++i) {
            MathOpBase op = (MathOpBase) ops.get(i);
            totalOperands += op.writeOperands(indexBase);
        }
        
        addIntValue(5, totalOperands);
        for (int i = 0; i < ops.size(); ++i) {
            MathOpBase op = (MathOpBase) ops.get(i);
            // Opcode i goes to slot 7 + totalOperands + i, so with 3 operands the first opcode
            // lands in slot 10.
            addIntValue(7 + totalOperands + i, op.getOpcode());
        }
        addIntValue(6, ops.size());
        // Slot 1 holds the slot count times four: 3 operands and 2 operations give (6 + 3 + 2) * 4
        // = 44.
        addIntValue(1, (6 + totalOperands + ops.size()) * 4);
        
    }
    
    // Load functions that access operand map; called by the parser
    void putOperand(Object index, Operand2 op) {
        operandMap.put(index, op);
    }
    Operand2 getOperand(Object index) {
        return operandMap.get(index);
    }
}
