/*
 * Builds the FLASH instruction with four arguments in order: a scan slot, the rung input, the
 * flash rate as a numeric data input and the result operand, then appends the suffix.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInstruction;

public class FlashInstruction extends LogicOpInstruction {
  public FlashInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "FLASH", instr, resultPort);

    AdcInst_FLASH flashInstr = (AdcInst_FLASH) instr;

    int argIndex = 1;
    addScanL256(argIndex++);
    addInputOperand(argIndex++, resultPort, TagCategory.CAT_BOOLEAN_IN);
    addDataInput(argIndex++, flashInstr.getFlashRate(), TagCategory.CAT_NUMBER_IN);
    addResultOperand(argIndex++, flashInstr.getOperand(), TagCategory.CAT_BOOLEAN_OUT);
    appendBowSuffix();
  }
}
