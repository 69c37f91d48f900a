/*
 * Builds the ONE instruction. Unlike the one-shot branches of the other outputs, the rung input
 * takes argument 1 and the scan slot argument 2, followed by the result operand and the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class OneInstruction extends LogicOpInstruction {
  public OneInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "ONE", instr, resultPort);

    int argNo = 1;
    addInputOperand(argNo++, resultPort, TagCategory.CAT_BOOLEAN_IN);
    addScanL256(argNo++);
    addResultOperand(argNo++, instr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    appendBowSuffix();
  }
}
