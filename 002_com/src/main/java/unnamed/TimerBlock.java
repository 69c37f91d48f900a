package unnamed;

import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implements validation and phase table assembly for the TMR (Timer) instruction.
 *
 *****************************************************************************/
public class TimerBlock extends PortOperation {

  /**
   * TimerBlock constructor. Implementation for the TMR instruction.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the TMR instruction to process.
   * @param controllerTag the AOI controller tag
   *****************************************************************************/
  public TimerBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    // Slot 1 holds the scan statement and slot 2 the controller tag. Slots 3 and 4 are not filled
    // here.
    super(ei, "TMR", inst, controllerTag);
    AdcInst_TMR tInst = (AdcInst_TMR)inst;

    // Add a scan L256 statement.

    addScanL256(1);
    addInputOperand(2, controllerTag, TagCategory.CAT_BOOLEAN_IN);

    // Validate timer value (required) and assign the value.

    addInputDataChecked(5, tInst.getPresetValue(), TagCategory.CAT_NUMBER_IN, true);

    // The flag is written as 1 or 0. The same flag decides whether the reset value in slot 7 is
    // required, so with automatic reset off a null reset value is accepted.
    addIntValue(6, tInst.getResetAutomatically() ? 1 : 0);
    addInputDataChecked(7, tInst.getResetValue(), TagCategory.CAT_NUMBER_IN, tInst.getResetAutomatically());
    addIntValue(8, tInst.getTimeBase());
    addDataOutput(9, tInst.getCurrentValue(), TagCategory.CAT_NUMBER_OUT);
    addDataOutput(10, tInst.getEqPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
    addDataOutput(11, tInst.getLtPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
    addDataOutput(12, tInst.getGtPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
  }
}
