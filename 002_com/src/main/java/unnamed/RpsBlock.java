/*
 * Builds the RPS port operation from an AdcInst_RPS. Fixed slots 2 to 12 take the scan setting,
 * anchor input, table unit, four checked outputs and the step count. Each step then adds its set
 * point, ramp time and soak time.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Vector;

public class RpsBlock extends PortOperation {

  public RpsBlock(ProjectValidator output, AdcInstruction i, Operand2 anchor) {
    super(output, "RPS", i, anchor);
    AdcInst_RPS o = (AdcInst_RPS) i;
    addScanL256(2);
    addInputOperand(3, anchor, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(7, o.getTableUnit());
    addOutputDataChecked(8, o.getOutput(), TagCategory.CAT_NUMBER_OUT, true);
    addOutputDataChecked(9, o.getCurrentStep(), TagCategory.CAT_NUMBER_OUT, false);
    addOutputDataChecked(10, o.getCompleteBit(), TagCategory.CAT_BOOLEAN_OUT, false);
    addOutputDataChecked(11, o.getElapsedStep(), TagCategory.CAT_NUMBER_OUT, false);
    int nbrOfSteps = o.getNbrOfSteps();
    addIntValue(12, nbrOfSteps);
    int dp = 13;
    Vector<AdcDataOperand> setPointVector = o.getSetpointValues();
    Vector<AdcDataOperand> rampTimeVector = o.getRampTimes();
    Vector<AdcDataOperand> soakTimeVector = o.getSoakTimes();
    // Each step fills three consecutive slots starting at 13, with each operand resolved first:
    // step 0 uses 13 to 15, step 1 uses 16 to 18.
    for (int i0 = 0; i0 < nbrOfSteps; ++i0, dp += 3) {
      AdcDataOperand f = setPointVector.get(i0);
      f = o.resolveOperand(f);
      addInputDataChecked(dp, f, TagCategory.CAT_NUMBER_IN, true);
      AdcDataOperand g = rampTimeVector.get(i0);
      g = o.resolveOperand(g);
      addInputDataChecked(dp + 1, g, TagCategory.CAT_NUMBER_IN, true);
      AdcDataOperand h = soakTimeVector.get(i0);
      h = o.resolveOperand(h);
      addInputDataChecked(dp + 2, h, TagCategory.CAT_NUMBER_IN, true);
    }
    // Slot 1 is written last because it depends on the step count. It holds four times the highest
    // slot filled, 12 + 3n, so two steps give (12 + 6) * 4 = 72.
    addIntValue(1, (12 + nbrOfSteps * 3) * 4);
  }

}
