/*
 * The top-level group. Its own statements come first, then a lazily created END block, then each
 * subtask group in ascending name order from the TreeMap. layout, layoutEnd, getInstructions and
 * toString all walk that same order, so port indexes line up with the listing. Deferred
 * instructions are resolved against the subtask map in two passes.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class RootGroup extends InstructionGroup {

  private EndBlock endInstruction;
  private TreeMap<String, RungGroup> subtasks = new TreeMap<String, RungGroup>();
  private Vector<ResolvingInstr> deferredReferences = new Vector<ResolvingInstr>();
  private ProjectValidator environment = null;

  public RootGroup(ProjectValidator env) {
    this.environment = env;
  }

  /**
   * The block is created on first use, so every traversal shares the same END instance and size.
   */
  private EndBlock getEndInstruction() {
    if (endInstruction == null) {
      endInstruction = new EndBlock(environment);
    }
    return endInstruction;
  }

  public void addDeferred(ResolvingInstr instr) {
    deferredReferences.add(instr);
  }

  /**
   * Every deferred instruction is resolved against the map before any of them runs finishResolve.
   */
  @Override
  public void resolveReferences() {
    for (ResolvingInstr cmd : deferredReferences) {
      cmd.resolveAgainst(subtasks);
    }

    for (ResolvingInstr cmd : deferredReferences)
      cmd.finishResolve();
  }

  /**
   * Works on absolute positions, and each subtask advances the index through its own layoutEnd.
   * For example, index 100 with 20 words of own statements and an END of size 2 starts the first
   * subtask at 122.
   */
  @Override
  public int layoutEnd(int index) {
    int portIndex = index;
    portIndex += super.layout(portIndex);
    portIndex += getEndInstruction().getCodeSize();
    for (Iterator<RungGroup> i = subtasks.values().iterator(); i.hasNext();) {
      RungGroup rung = i.next();
      portIndex = rung.layoutEnd(portIndex);
    }
    return portIndex;
  }

  public Collection<RegisterMapping> getTagSets() {
    Collection<RegisterMapping> result = new Vector<RegisterMapping>();
    for (Iterator<RungGroup> i = subtasks.values().iterator(); i.hasNext();) {
      RegisterMapping set = i.next().getTagSet();
      result.add(set);
    }
    return result;
  }

  /**
   * The total is the sum of the code sizes of the subtask tag sets, taken in name order.
   */
  public int getTagSize() {
    int size = 0;
    Collection<RegisterMapping> mappings = getTagSets();
    Iterator<RegisterMapping> i = mappings.iterator();
    while (i.hasNext()) {
      RegisterMapping tagSet = i.next();
      size += tagSet.getCodeSize();
    }
    return size;
  }

  /**
   * Returns a size relative to startIndex; each subtask starts at startIndex plus everything laid
   * out before it.
   */
  @Override
  public int layout(int startIndex) {
    int layoutIndex = 0;
    layoutIndex += super.layout(startIndex);
    layoutIndex += getEndInstruction().getCodeSize();
    for (Iterator<RungGroup> i = subtasks.values().iterator(); i.hasNext();) {
      RungGroup instGroup = i.next();
      int count = instGroup.layout(startIndex + layoutIndex);
      layoutIndex += count;
    }
    return layoutIndex;
  }

  /**
   * Builds a new list on each call, so adding to the result does not change this group.
   */
  @Override
  public Vector<Statement> getInstructions() {
    Vector<Statement> list = new Vector<Statement>();
    list.addAll(super.getInstructions());

    list.add(getEndInstruction());
    for (Iterator<RungGroup> i = subtasks.values().iterator(); i.hasNext();) {
      RungGroup instGroup = i.next();
      list.addAll(instGroup.getInstructions());
    }
    return list;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());
    buffer.append(getEndInstruction().toString());

    for (Iterator<RungGroup> i = subtasks.values().iterator(); i.hasNext();) {
      RungGroup instGroup = i.next();
      buffer.append(instGroup.toString());
    }

    return buffer.toString();
  }
}
