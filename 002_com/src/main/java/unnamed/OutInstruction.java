/*
 * Builds OUT, switching to the name ONE when the one-shot flag is set, then appends the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;

public class OutInstruction extends LogicOpInstruction {
  public OutInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "OUT", instr, resultPort);

    AdcInst_OUT outInstr = (AdcInst_OUT) instr;

    // The one-shot form adds a scan slot as argument 1, so the input and result move to 2 and 3;
    // otherwise they take positions 1 and 2.
    if (outInstr.getOneShot()) {
      setName("ONE");

      int index = 1;
      addScanL256(index++);
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(index++, outInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    } else {
      int index = 1;
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addResultOperand(index++, outInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    }
    appendBowSuffix();
  }
}
