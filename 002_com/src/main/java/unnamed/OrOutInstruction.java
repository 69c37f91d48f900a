/*
 * Builds OROUT, or ORONE when the one-shot flag is set. An array target whose index is not
 * constant is reported as INDEX_NOT_CONST, but building continues. The target operand is passed
 * both as a data operand and as the boolean result.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;

public class OrOutInstruction extends LogicOpInstruction {
  public OrOutInstruction(ProjectValidator env, AdcInstruction instr, Operand2 resultPort) {
    super(env, "OROUT", instr, resultPort);

    AdcInst_OROUT orOutInstr = (AdcInst_OROUT) instr;
    AdcDataOperand instTarget = instr.getOperand();
    AdcAbstractTag targetTag = instTarget.getTag();
    // Only array tags are checked here; any other tag type skips the index test.
    if (targetTag instanceof AdcArrayTag && !((AdcArrayTag) targetTag).hasConstIndex()) {
      env.reportError(CompileError.ErrorCode.INDEX_NOT_CONST, targetTag.getTagName());
    }

    // The one-shot form adds a leading scan slot, which shifts the input, data and result
    // arguments to positions 2 to 4 instead of 1 to 3. Both forms end with the suffix.
    if (orOutInstr.getOneShot()) {
      setName("ORONE");

      int index = 1;
      addScanL256(index++);
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addDataOperand(index++, instTarget);
      addResultOperand(index++, instTarget, TagCategory.CAT_BOOLEAN_OUT);
    } else {
      int index = 1;
      addInputOperand(index++, resultPort, TagCategory.CAT_BOOLEAN_IN);
      addDataOperand(index++, instTarget);
      addResultOperand(index++, instTarget, TagCategory.CAT_BOOLEAN_OUT);
    }
    appendBowSuffix();
  }
}
