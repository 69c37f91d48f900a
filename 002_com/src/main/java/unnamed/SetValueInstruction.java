/*
 * An instruction that sets a literal value. It reports size 3, for the command code, the value and
 * the tail operand, and emit writes them in that order.
 */
package unnamed;

public class SetValueInstruction extends OperationBase {
  private int value;

  public SetValueInstruction(final ProjectValidator context, final String name, final int value, final Operand2 tail) {
    super(context, name, tail);
    this.value = value;
  }

  @Override
  public int getCodeSize() {
    return 3;
  }

  @Override
  public void emit(HexCodeList list) {
    list.addCounted(getAssembler().getCommandCode(getDisplayName()));
    list.addCounted(new Integer(value));

    // The tail is written last so that it follows the value in the output.
    getTail().write(list);
  }

  /**
   * Prints the value and the tail on one line after the name, in the same order as emit.
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer(getName());
    buf.append("\t");
    buf.append(value).append(",      ");
    buf.append(getTail().toString()).append("\n");
    return buf.toString();
  }
}
