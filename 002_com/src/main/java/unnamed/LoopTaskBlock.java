/*
 * A loop port operation tied to a task: slot 1 holds the anchor as a boolean input, and a numeric
 * constant carries the loop count set through setLoopEntry. buildExtraIndexes points at the task
 * entry that follows the next instruction's rungs.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LoopTaskBlock extends LoopBlock {

  private NumericConstant constValue;
  private NextInstruction nextInstruction;

  public LoopTaskBlock(ProjectValidator output, String title, AdcInstruction i, Operand2 anchor, String taskName) {
    super(output, title, i, taskName, anchor);
    this.constValue = new NumericConstant();
    this.nextInstruction = null;
    addInputOperand(1, anchor, TagCategory.CAT_BOOLEAN_IN);
  }

  protected void addLoopCount(int index) {
    putValue(index, constValue);
  }

  public void setLoopEntry(int loopCount, NextInstruction next) {
    constValue.setConstValue(loopCount);
    nextInstruction = next;
  }

  @Override
  public Vector<Integer> buildExtraIndexes(List<TaskIdentifier> taskList, Map<TaskIdentifier, Integer> taskIndexMap) {
    Vector<Integer> rv = new Vector<>();
    if (nextInstruction != null) {
      int[] rs = nextInstruction.getRungNumbers();
      TaskIdentifier f = new TaskIdentifier(nextInstruction.getTaskName(), rs[0] - 1, rs[1]);
      int p = taskList.indexOf(f);
      rv.add(taskIndexMap.get(taskList.get(p + 1)));
    }
    return rv;
  }

}
