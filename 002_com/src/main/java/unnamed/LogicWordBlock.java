package unnamed;

import com.renlalio.common.model.instruction.AdcInst_LOGICW;
import com.renlalio.common.model.instruction.AdcInstruction;

/*******************************************************************************
 * Implements validation and phase table assembly for the LOGICW
 *     instruction.
 *
 *****************************************************************************/
public class LogicWordBlock extends PortOperation {

  /**
   * LogicWordBlock constructor. Implementation for the LOGICW instruction.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the LOGICW instruction to process.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/
  public LogicWordBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "LOGICW", inst, controllerTag);
    AdcInst_LOGICW logicw = (AdcInst_LOGICW)inst;

    addInputOperand(1, controllerTag, TagCategory.CAT_BOOLEAN_IN);


    // Generate the script.

    addInputDataChecked(2, logicw.getInput1(), TagCategory.CAT_HEX_INTEGER_IN, true);
    addInputDataChecked(3, logicw.getInput2(), TagCategory.CAT_HEX_INTEGER_IN, true);
    addIntValue(4, logicw.getCompareType());
    addOutputDataChecked(5, logicw.getOutput(), TagCategory.CAT_HEX_INTEGER_OUT, true);
  }
}
