/*
 * Fills the slots of a CNT command block: scan entry 1, condition 2, checked preset 5, auto-reset
 * flag 6, reset value 7, current value 8, the equal, less-than and greater-than preset bits 9 to
 * 11, and the one-shot flag 12.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Command block that represents a counter instruction
 *  
 */
public class CounterInstruction extends PortOperation {
  /**
   * Constructor
   * 
   * @param validator The validator containing this program
   * @param i The instruction
   * @param condition The control input
   */
  public CounterInstruction(ProjectValidator validator, AdcInstruction i, Operand2 condition) {
    super(validator, "CNT", i, condition); //$NON-NLS-1$

    AdcInst_CNT inst = (AdcInst_CNT) i;
    
    addScanL256(1);
    addInputOperand(2, condition, TagCategory.CAT_BOOLEAN_IN);
    addInputDataChecked(5, inst.getPresetValue(), TagCategory.CAT_NUMBER_IN, true);
    addIntValue(6, inst.getResetAutomatically() ? 1 : 0);
    // The reset value is checked only when automatic reset is on.
    addInputDataChecked(7, inst.getResetValue(), TagCategory.CAT_NUMBER_IN, inst.getResetAutomatically());
    AdcDataOperand value = inst.getCurrentValue();
    // True only when the current value and all three compare bits are absent; the
    // non-short-circuit & operators call every getter.
    boolean canBind = ((value == (AdcDataOperand) null) & (inst.getEqPresetBit() == (AdcDataOperand) null) & (inst.getLtPresetBit() == (AdcDataOperand) null))
        & (inst.getGtPresetBit() == (AdcDataOperand) null);
    addOutputDataChecked(8, value, TagCategory.CAT_NUMBER_OUT, canBind);
    addDataOutput(9, inst.getEqPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
    addDataOutput(10, inst.getLtPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
    addDataOutput(11, inst.getGtPresetBit(), TagCategory.CAT_BOOLEAN_OUT);
    addIntValue(12, inst.getOneShot() ? 1 : 0);
  }
}
