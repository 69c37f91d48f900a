/*
 * Builds TOG, using the name TOGONE when the one-shot flag is set, then appends the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ToggleInstruction extends LogicOpInstruction {
  public ToggleInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "TOG", instr, resultPort);

    AdcInst_TOG togInstr = (AdcInst_TOG) instr;

    // Both branches add the same three arguments (scan slot, input and result) in positions 1 to
    // 3, so the one-shot flag changes only the name.
    if (togInstr.getOneShot()) {
      setName("TOGONE");
      int argIndex = 1;
      addScanL256(argIndex++);
      addInputOperand(argIndex++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(argIndex++, instr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    } else {
      int argNo = 1;
      addScanL256(argNo++);
      addInputOperand(argNo++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(argNo++, instr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    }
    appendBowSuffix();
  }
}
