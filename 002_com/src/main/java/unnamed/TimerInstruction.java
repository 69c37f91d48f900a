/*
 * Builds TMD with five arguments in order: a scan slot, the rung input, the on-time value, a flag
 * from getOutputMtnd encoded as 1 for true and 0 for false, and the result operand, then appends
 * the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TMD;
import com.renlalio.common.model.instruction.AdcInstruction;

public class TimerInstruction extends LogicOpInstruction {
  public TimerInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "TMD", instr, resultPort);

    AdcInst_TMD tmdInstr = (AdcInst_TMD) instr;

    int index = 1;
    addScanL256(index++);
    addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(index++, tmdInstr.getTimeOnValue());
    addIntValue(index++, tmdInstr.getOutputMtnd() ? 1 : 0);
    addResultOperand(index++, tmdInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    appendBowSuffix();
  }
}
