/*
 * A subtask's instruction group. Prefix statements come first, then the group's own statements,
 * then an END block, and layout, getInstructions and toString all use that order. It also keeps a
 * sorted set of dependent rung groups, ordered by name through compareTo, and a register mapping
 * whose constants hold the start port and a dependency mask.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class RungGroup extends InstructionGroup implements Comparable {
  private RegisterMapping tagSet;
  private int index;
  private TreeSet<RungGroup> dependencies;
  private EndBlock endInstruction;
  private Vector<Statement> prefixInstructions;

  private String name;

  public RegisterMapping getTagSet() {
    return tagSet;
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }

  public void addDependency(RungGroup dep) {
    dependencies.add(dep);
  }

  /**
   * Searches the dependencies as a name-sorted array, so the result is the position when the group
   * is found and negative when it is not.
   */
  public int indexOfDependency(RungGroup dep) {
    return Arrays.binarySearch(dependencies.toArray(), dep);
  }

  /**
   * Records the absolute start port as the primary constant before laying out, then returns the
   * absolute end.
   */
  @Override
  public int layoutEnd(int portIndex) {
    tagSet.setPrimaryConst(portIndex);
    portIndex += layout(portIndex);
    return portIndex;
  }

  /**
   * Sets a mask with one bit per dependency: 3 dependencies give 2^3 - 1 = 7, and none give 0.
   */
  public void assignMaxValue() {
    int value = (int) Math.pow(2, dependencies.size()) - 1;
    tagSet.setSecondaryConst(value);
  }

  @Override
  public Vector<Statement> getInstructions() {
    Vector<Statement> list = new Vector<Statement>();
    list.addAll(prefixInstructions);
    list.addAll(super.getInstructions());
    list.add(endInstruction);
    return list;
  }

  /**
   * Prefix statements get no port index here; their sizes only push the group's own statements
   * forward. For example, prefix sizes 2 and 1 place the first own statement at startIndex + 3.
   */
  @Override
  public int layout(int startIndex) {
    int index = 0;
    for (Iterator<Statement> i = prefixInstructions.iterator(); i.hasNext();) {
      Statement instr = i.next();
      index += instr.getCodeSize();
    }
    index += super.layout(startIndex + index);
    index += endInstruction.getCodeSize();
    return index;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    for (Iterator<Statement> i = prefixInstructions.iterator(); i.hasNext();) {
      Statement instr = i.next();
      buffer.append(instr.toString());
    }

    buffer.append(super.toString());
    buffer.append(endInstruction.toString());

    return buffer.toString();
  }

  /**
   * Groups compare by name only, so two groups with equal names count as the same entry in a
   * dependency set.
   */
  public int compareName(RungGroup other) {
    return name.compareTo(other.name);
  }

  @Override
  public int compareTo(Object obj) {
    return compareName((RungGroup) obj);
  }
}
