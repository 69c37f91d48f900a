package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CMP;
import com.renlalio.common.model.instruction.AdcInstruction;

/*******************************************************************************
 * Implements validation and phase table assembly for the CMP (Compare)
 *     instruction.
 *
 *****************************************************************************/
public class CompareBlock extends PortOperation {
  /**
   * CompareBlock constructor. Implementation for the CMP instruction.
   * <p>
   * @param ei The ProjectValidator object.
   * @param inst The CMP instruction to process.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/
  public CompareBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "CMP", inst, controllerTag);
    AdcInst_CMP instCmp = (AdcInst_CMP)inst;
    addInputOperand(1, controllerTag, TagCategory.CAT_BOOLEAN_IN);

    // Both inputs are required, and either may be any base-category value.
    addInputDataChecked(2, instCmp.getInput1(), TagCategory.CAT_BASE_IN, true);
    addInputDataChecked(3, instCmp.getInput2(), TagCategory.CAT_BASE_IN, true);
    // Each output is optional because the required flag is the null check itself. A present output
    // is still validated as a boolean output. Nothing here requires at least one output.
    addOutputDataChecked(4, instCmp.getGtOperand(), TagCategory.CAT_BOOLEAN_OUT, instCmp.getGtOperand() != null);
    addOutputDataChecked(5, instCmp.getEqOperand(), TagCategory.CAT_BOOLEAN_OUT, instCmp.getEqOperand() != null);
    addOutputDataChecked(6, instCmp.getLtOperand(), TagCategory.CAT_BOOLEAN_OUT, instCmp.getLtOperand() != null);
  }
}
