package unnamed;

import com.renlalio.common.model.instruction.AdcInst_INCDEC;
import com.renlalio.common.model.instruction.AdcInstruction;

/****************************************************************************
 * Implements validation and phase table assembly for the INCDEC instruction.
 *
 *
 *****************************************************************************/
public class IncDecBlock extends PortOperation {

  /**
   * IncDecBlock constructor. Implementation for the INCDEC instruction.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the INCDEC instruction to process.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/
  public IncDecBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "INCDEC", inst, controllerTag);
    AdcInst_INCDEC instIncDec = (AdcInst_INCDEC)inst;

    addInputOperand(1, controllerTag, TagCategory.CAT_BOOLEAN_IN);

    // Add the scan L256 statements.

    addScanL256(3);
    addScanL256(4);
    addInputDataChecked(5, instIncDec.getAmount(), TagCategory.CAT_NUMBER_IN, true);
    addOutputDataChecked(6, instIncDec.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    // The one-shot flag is written as 1 or 0.
    addIntValue(7, instIncDec.getOneShot() ? 1 : 0);
  }
}
