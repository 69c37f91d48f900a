/*
 * A NOP placeholder that takes no code space: it reports size 0, writes nothing on emit and prints
 * only its name.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class NopInstruction extends PortOperation {
  public NopInstruction(ProjectValidator env) {
    this(env, null, null);
  }

  public NopInstruction(ProjectValidator env, AdcInstruction instruction, Operand2 condition) {
    super(env, "NOP", instruction, condition);
  }

  @Override
  public String toString() {
    return getName() + "\n";
  }

  /**
   * With size zero, layout gives the following statement the same port index as this one.
   */
  @Override
  public int getCodeSize() {
    return 0;
  }

  @Override
  public void emit(HexCodeList hexList) {
    ;
  }
}
