/*
 * Builds the PID port operation. It reports PID_NOT_ALLOWED unless the validator is force-enabled,
 * yet still builds the block, and registers a new SetPidInstruction both as a statement and as the
 * block's only child, writing its command id to slot 4.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;

public class PidBlock extends PortOperation {

  public PidBlock(ProjectValidator output, AdcInstruction i, Operand2 anchor) {
    super(output, "PID", i, anchor);
    if (!output.isForceEnabled()) {
      output.reportError(CompileError.ErrorCode.PID_NOT_ALLOWED);
    }
    AdcInst_PID o = (AdcInst_PID) i;
    SetPidInstruction b = new SetPidInstruction(output, o);
    output.registerStatement(b);
    addChildren(java.util.Collections.singletonList(b));
    addScanL256(1);
    addInputOperand(2, anchor, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(4, b.getCmdId());
  }

}
