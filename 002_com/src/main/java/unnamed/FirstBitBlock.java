package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_FIRSTB;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

/*******************************************************************************
 * Implements validation and phase table assembly for the FIRSTB
 *     instruction.
 *
 *
 *****************************************************************************/
public class FirstBitBlock extends PortOperation {

  /**
   * FirstBitBlock constructor. Implementation for the FIRSTB instruction.
   *
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the FIRSTB instruction to process.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/
  public FirstBitBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    super(ei, "FIRSTB", inst, controllerTag);
    AdcInst_FIRSTB firstb = (AdcInst_FIRSTB)inst;

    Vector HmiShowAllBit = firstb.getAllBits();

    // Add a scan L256 statement.

    addScanL256(1);
    addInputOperand(2, controllerTag, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(3, firstb.getFirstBitType());

    // Adds in the inputs

    AdcDataOperand dataTag;
    int numInputs, index, num;
    num = 0;

    // Exactly 8 entries are read, so getAllBits must hold at least 8 or get() throws. Unresolved
    // entries are still written as null into slots 4 to 11 and are not counted.
    for (index = 0; index < 8; index++) {
      dataTag = firstb.resolveOperand((AdcDataOperand)HmiShowAllBit.get(index));

      if (dataTag != null) {
        num++;
      }
      addDataInput(index + 4, dataTag, TagCategory.CAT_BOOLEAN_IN);
    }

    // At least two inputs should be selected.

    reportIf(num < 2);

    // Add in the output

    boolean need = true;
    // Both outputs are always required.
    addOutputDataChecked(12, firstb.getFirstDetected(), TagCategory.CAT_BOOLEAN_OUT, need);
    addOutputDataChecked(13, firstb.getFirstNumber(), TagCategory.CAT_NUMBER_OUT, need);
  }
}
