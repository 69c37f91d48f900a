package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LOGICB;
import com.renlalio.common.model.instruction.AdcInstruction;

/***************************************************************************
 * Implements validation and phase table assembly for the LOGICB
 *     instruction.
 *
 *
 *****************************************************************************/
public class LogicBoolBlock extends PortOperation {
  /**
   * LogicBoolBlock constructor. Implementation for the LOGICB instruction.
   *
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the LOGICB instruction to process.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/
  public LogicBoolBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "LOGICB", inst, controllerTag);
    AdcInst_LOGICB logicb = (AdcInst_LOGICB)inst;

    addInputOperand(1, controllerTag, TagCategory.CAT_BOOLEAN_IN);

    // Add in the values

    addIntValue(3, logicb.getCompareType());
    // Slot 2 is left unset. This block carries only the controller tag, the compare type in slot 3
    // and the required boolean output in slot 4.
    addOutputDataChecked(4, logicb.getOutput(), TagCategory.CAT_BOOLEAN_OUT, true);
  }
}
