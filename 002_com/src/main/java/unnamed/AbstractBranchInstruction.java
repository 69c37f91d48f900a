/*
 * A branch-style statement that holds a condition signal, an array-element target and two integer
 * fields, and gives subclasses protected pieces to build their output. The write helpers emit the
 * command code and condition, the target parts, the target offset and the two fields; the append
 * helpers build the matching text form from the same pieces. Subclasses choose the order in which
 * these pieces are combined. The encoded size is fixed at 8 whatever the operands are.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;

public abstract class AbstractBranchInstruction extends Statement {
  private ArrayElementOperand target;
  private int opcode;
  private int extra2;

  public AbstractBranchInstruction(ProjectValidator ctx, String name, Operand2 condition, ArrayElementOperand target, int opcode, int extra2) {
    super(ctx, name);
    setSignal(condition);
    this.target = target;
    this.opcode = opcode;
    this.extra2 = extra2;
  }

  public ArrayElementOperand getTarget() {
    return target;
  }

  /**
   * Compares tag names as strings, so a different tag object with the same name still matches.
   */
  public boolean matchesTag(AdcAbstractTag tag) {
    if (target.getTag().getTagName().equals(tag.getTagName())) {
      return true;
    }
    return false;
  }

  @Override
  public int getCodeSize() {
    return 8;
  }

  protected void writeOperands(HexCodeList hCodeList) {
    // The command code is looked up from the display name, so a subclass that changes the display
    // name changes the code written here.
    hCodeList.addCounted(getAssembler().getCommandCode(getDisplayName()));
    getSignal().write(hCodeList);
  }

  protected void writeTarget(HexCodeList hCodeList) {
    target.emitParts(hCodeList);
  }

  protected void writeTargetOffset(HexCodeList hCodeList) {
    // The mask keeps only the low 28 bits of the target's bit value before narrowing, so the int
    // written is never negative.
    hCodeList.addCounted(new Integer((int) (target.getBits() & 0xfffffffL)));
  }

  protected void writeFields(HexCodeList hCodeList) {
    hCodeList.addCounted(new Integer(opcode));
    hCodeList.addCounted(new Integer(extra2));
  }

  protected StringBuffer appendHeader(StringBuffer sb) {
    return sb.append(getName()).append("\t").append(getSignal());
  }

  protected StringBuffer appendTargetText(StringBuffer sb) {
    return sb.append(target.describeIndices());
  }

  protected StringBuffer appendTargetString(StringBuffer sb) {
    return sb.append(target.toString());
  }

  protected StringBuffer appendFields(StringBuffer sb) {
    // The opcode is shown in upper-case hex, for example 26 becomes "0x1A", while extra2 stays
    // decimal.
    return sb.append("0x" + Integer.toHexString(opcode).toUpperCase()).append( ",      ").append(extra2);
  }
}
