package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SCNT;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Command block class representing SCNT instruction
 *  
 */
public class SCounterInstruction extends PortOperation {
  /**
   * Constructor
   * 
   * @param validator The validator containing this program
   * @param i The instruction
   * @param condition The control input
   */
  public SCounterInstruction(ProjectValidator validator, AdcInstruction i, Operand2 condition) {
    super(validator, "SCNT", i, condition); //$NON-NLS-1$

    AdcInst_SCNT inst = (AdcInst_SCNT) i;
    addScanL256(1);
    addInputOperand(2, condition, TagCategory.CAT_BOOLEAN_IN);
    // The preset is passed with true.
    addInputDataChecked(4, inst.getPresetValue(), TagCategory.CAT_NUMBER_IN, true);
    AdcDataOperand value = inst.getCurrentValue();
    AdcDataOperand done = inst.getDoneBit();
    // Each output's flag is true only when the other output is absent. When both are set, both
    // flags are false.
    addOutputDataChecked(5, value, TagCategory.CAT_NUMBER_OUT, done == null);
    addOutputDataChecked(6, done, TagCategory.CAT_BOOLEAN_OUT, value == null);
    addIntValue(7, inst.getOneShot() ? 1 : 0);
  }
}
