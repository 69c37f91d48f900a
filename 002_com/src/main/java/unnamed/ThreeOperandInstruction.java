/*
 * A statement with exactly three operands, written as the command code followed by the operands in
 * constructor order. When the second operand is an instruction-tag operand, it is replaced by
 * itself merged with its direction-0 binding. A constant third operand whose size is still unknown
 * takes the size of the second operand as passed in. The size is the nested size plus four words:
 * one for the command and one for each operand.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class ThreeOperandInstruction extends Statement {
  private Operand2 firstOperand;
  private Operand2 secondOperand;
  private Operand2 thirdOperand;

  public ThreeOperandInstruction(ProjectValidator ctx, String name, Operand2 a, Operand2 b, Operand2 c) {
    super(ctx, name);
    firstOperand = a;
    secondOperand = b;
    if (secondOperand instanceof InstructionTagOperand) {
      secondOperand = mergeSignal(secondOperand, bindOperand(secondOperand.getDataOperand(), 0));
    }
    thirdOperand = c;
    // The hint reads the unbound second operand b, not the merged one stored in the field.
    applyConstHints(c, b);
  }

  /**
   * A constant operand whose size is not known yet takes the size of the operand it is paired with.
   */
  private void applyConstHints(Operand2 constant, Operand2 paired) {
    if (constant != null && paired != null && constant.isConst() && !constant.isSizeKnown()) {
      constant.setSize(paired.getSize());
    }
  }

  public boolean matchesThirdTag(AdcAbstractTag tag) {
    // Matches by tag name, so a different tag object with the same name also matches.
    if (thirdOperand.getTag().getTagName().equals(tag.getTagName())) {
      return true;
    }
    return false;
  }

  @Override
  public int getCodeSize() {
    return getNestedSize() + 4;
  }

  @Override
  public void emit(HexCodeList hCodeList) {
    emitInputs(hCodeList);
    hCodeList.addCounted(getAssembler().getCommandCode(getDisplayName()));
    firstOperand.write(hCodeList);
    secondOperand.write(hCodeList);
    thirdOperand.write(hCodeList);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer(getName());
    sb.append("\t");
    sb.append(firstOperand).append(",      ");
    sb.append(secondOperand).append(",      ");
    sb.append(thirdOperand).append("\n");
    return sb.toString();
  }
}
