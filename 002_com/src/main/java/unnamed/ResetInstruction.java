/*
 * Builds RST, switching to the name RSTONE when the one-shot flag is set, then appends the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInstruction;

public class ResetInstruction extends LogicOpInstruction {
  public ResetInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "RST", instr, resultPort);

    AdcInst_RST rstInstr = (AdcInst_RST) instr;

    // The one-shot form puts a scan slot first, so the input and result become arguments 2 and 3;
    // the plain form uses 1 and 2.
    if (rstInstr.getOneShot()) {
      setName("RSTONE");
      int index = 1;
      addScanL256(index++);
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(index++, rstInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    } else {
      int index = 1;
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(index++, rstInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    }
    appendBowSuffix();
  }
}
