/*
 * A port operation that also carries a loop name, taken from the suffix argument and returned
 * unchanged by getLoopName.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

public class LoopBlock extends PortOperation {

  private String loopName;

  public LoopBlock(ProjectValidator output, String title, AdcInstruction i, String suffix, Operand2 anchor) {
    super(output, title, i, anchor);
    this.loopName = suffix;
  }

  public String getLoopName() {
    return loopName;
  }

}
