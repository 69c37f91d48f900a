package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/****************************************************************************
 * Phase table entry for the CSI instruction.
 *****************************************************************************/
public class CsiBlock extends PortOperation {
  /**
   * Stores the instruction data in the phase table (see {@link PortOperation#PortOperation(ProjectValidator, String,
   * AdcInstruction, Operand2)}).
   * @param ei The ProjectValidator object.
   * @param inst The CSI instruction.
   * @param controllerTag The AOI controller tag
   */
  public CsiBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    // Adds no slots of its own. Everything stored comes from the PortOperation constructor.
    super(ei, "CSI", inst, controllerTag);
  }
}
