/*
 * Holds an ordered list of statements and assigns them consecutive port indexes. layout gives each
 * statement startIndex plus the summed code sizes of the statements before it, and returns the
 * total size. Subclasses override layout, layoutEnd and resolveReferences, which here are a plain
 * walk, a pass-through and a no-op.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class InstructionGroup {

  private Vector<Object> objects = null;
  private Vector<Statement> instructions = null;
  private String name = null;

  public InstructionGroup() {
    objects = new Vector<Object>();
    instructions = new Vector<Statement>();
  }

  public Vector<Statement> getInstructions() {
    return instructions;
  }

  /**
   * The returned value is a size relative to startIndex, not an absolute port. For example, start
   * 10 with sizes 3, 0 and 2 gives ports 10, 13 and 13 and returns 5.
   */
  public int layout(int startIndex) {
    Iterator<Statement> iter = instructions.iterator();
    int index = 0;
    while (iter.hasNext()) {
      Statement instr = iter.next();
      instr.setPortIndex(startIndex + index);
      index += instr.getCodeSize();
    }
    return index;
  }

  public void resolveReferences() {}

  public int layoutEnd(int portIndex) {
    return portIndex;
  }

  /**
   * Each single add resets the array-element name counters on env; addGroup appends without that
   * reset.
   */
  public void addInstruction(ProjectValidator env, Statement instr) {
    instructions.add(instr);
    env.getArrayElemRegs().resetNameCounters();
  }

  /**
   * A null group is ignored; otherwise the other group's statements are appended after the
   * existing ones.
   */
  public void addGroup(InstructionGroup group) {
    if (group != null) {
      Vector<Statement> instrs2 = group.getInstructions();
      instructions.addAll(instrs2);
    }
  }

  public void addInstructions(ProjectValidator env, Collection<? extends Statement> instrs2) {
    for (Iterator<? extends Statement> it = instrs2.iterator(); it.hasNext();) {
      Statement fp = (Statement) it.next();
      addInstruction(env, fp);
    }
  }

  public Statement getInstruction(int pos) {
    return instructions.get(pos);
  }

  public int getCount() {
    return instructions.size();
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < getCount(); ++i)
      buffer.append(getInstruction(i));
    return buffer.toString();
  }
}
