/*
 * Base for logic output instructions: it reports a source instruction that has no operand and
 * marks itself buffered.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public abstract class LogicOpInstruction extends PortOperation {

  public LogicOpInstruction(ProjectValidator env,
      String name,
      AdcInstruction instr,
      Operand2 operand) {
    super(env, name, instr, operand);
    reportIf(instr.getOperand() == null);
  }

  @Override
  protected boolean isBuffered() {
    return true;
  }
}
