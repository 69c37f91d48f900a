/*
 * Builds the DBN instruction after the logic base has checked the source operand. It adds five
 * arguments in order: a scan slot, the rung input, the on and off debounce times, and the result
 * operand, then appends the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_DBN;
import com.renlalio.common.model.instruction.AdcInstruction;

public class DebounceInstruction extends LogicOpInstruction {

  public DebounceInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "DBN", instr, resultPort);

    AdcInst_DBN dbnInstr = (AdcInst_DBN) instr;
    // argNo is incremented after each use, so the positions run from 1 to 5.
    int argNo = 1;
    addScanL256(argNo++);
    addInputOperand(argNo++, resultPort, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(argNo++, dbnInstr.getDebounceOnTime());
    addIntValue(argNo++, dbnInstr.getDebounceOffTime());
    addResultOperand(argNo++, dbnInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    appendBowSuffix();
  }
}
