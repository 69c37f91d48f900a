/*
 * An END block that owns a list of child statements. When it is built through the one-argument or
 * three-argument public constructors, it carries a boolean input, which falls back to the
 * context's one-constant when no condition is given. buildExtraIndexes turns the children into
 * their port indexes in insertion order, so the children need their ports assigned before it runs.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EndBlock extends PortOperation {

  private ArrayList<Statement> childList = new ArrayList<Statement>();

  public EndBlock(ProjectValidator env) {
    this(env, "END", null, null, true);
  }

  public EndBlock(ProjectValidator env, AdcInstruction instruction, Operand2 condition) {
    this(env, "END", instruction, condition, true);
  }

  /**
   * This named variant passes false, so no input operand is added even when a condition is given.
   */
  public EndBlock(ProjectValidator env,
      String name,
      AdcInstruction instruction,
      Operand2 condition) {
    this(env, name, instruction, condition, false);
  }

  private EndBlock(ProjectValidator env,
      String name,
      AdcInstruction instruction,
      Operand2 condition,
      boolean createDummyInput) {
    super(env, name, instruction, condition);
    // Make sure end instruction has an input operand.
    if (createDummyInput) {
      // A null condition becomes the context's one-constant, so the END input always has a value.
      if (condition == null) {
        condition = getContext().getOneConstant();
      }
      addInputOperand(1, condition, TagCategory.CAT_BOOLEAN_IN);
    }
  }

  public void addChild(Statement instr) {
    childList.add(instr);
  }

  public void addChildren(Collection<? extends Statement> instrs) {
    childList.addAll(instrs);
  }

  public ArrayList<Statement> getChildList() {
    return childList;
  }

  /**
   * The subtasks and tasksToRungs arguments are not consulted; the result has one entry per child,
   * in the order the children were added.
   */
  @Override
  public Vector<Integer> buildExtraIndexes(List<TaskIdentifier> subtasks,
      Map<TaskIdentifier, Integer> tasksToRungs) {
    Vector<Integer> result = new Vector<Integer>();
    for (Iterator<Statement> it = childList.iterator(); it.hasNext();) {
      Statement c = it.next();
      result.add(new Integer(c.getPortIndex()));
    }
    return result;
  }
}
