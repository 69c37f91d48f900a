/*
 * Fills an STMR block: scan entry, condition, delay setting, time-base option and checked preset,
 * then the current value and done bit as outputs in slots 6 and 7.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInstruction;

public class SimpleTimerInstruction extends PortOperation {

  /**
   * Constructor
   * 
   * @param validator The validator containing this program
   * @param i The instruction
   * @param condition The control input
   */
  public SimpleTimerInstruction(ProjectValidator validator, AdcInstruction i, Operand2 condition) {
    super(validator, "STMR", i, condition); //$NON-NLS-1$

    AdcInst_STMR inst = (AdcInst_STMR) i;
    addScanL256(1);

    addInputOperand(2, condition, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(3, inst.getDelaySetting());
    addIntValue(4, inst.getTimeBaseOption());
    addInputDataChecked(5, inst.getPresetValue(), TagCategory.CAT_NUMBER_IN, true);
    AdcDataOperand value = inst.getCurrentValue();
    AdcDataOperand done = inst.getDoneBit();
    // Each output's check flag is set only when the other output is absent, so when both are
    // present neither flag is set.
    addOutputDataChecked(6, value, TagCategory.CAT_NUMBER_OUT, done == null);
    addOutputDataChecked(7, done, TagCategory.CAT_BOOLEAN_OUT, value == null);
  }
}
