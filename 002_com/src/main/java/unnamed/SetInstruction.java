/*
 * Builds SET, switching to the name SETONE when the one-shot flag is set, then appends the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SetInstruction extends LogicOpInstruction {
  public SetInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "SET", instr, resultPort);

    AdcInst_SET setInstr = (AdcInst_SET) instr;
    // The one-shot form puts a scan slot first, so the input and result become arguments 2 and 3;
    // the plain form uses 1 and 2.
    if (setInstr.getOneShot()) {
      setName("SETONE");

      int index = 1;
      addScanL256(index++);
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(index++, setInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    } else {
      int index = 1;
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(index++, setInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    }
    appendBowSuffix();
  }
}
