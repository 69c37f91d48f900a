/*
 * Array-element access statement that binds a signal operand to an array element target with two
 * offsets, then emits or prints these parts in one fixed order.
 */
package unnamed;

public class GetArrayElementOperation extends AbstractBranchInstruction {
  //============================= CONSTRUCTORS ==============================
  public GetArrayElementOperation(final ProjectValidator context, final Operand2 signal, final ArrayElementOperand arrayElementBase, final int angleIndex, final int squareIndex) {
    super(context, "GETARYELEM", signal, arrayElementBase, angleIndex, squareIndex);
  }

  /**
   * Lets subclasses supply their own instruction name while keeping the same operand layout.
   */
  public GetArrayElementOperation(final ProjectValidator context, final String name, final Operand2 signal, final ArrayElementOperand arrayElementBase, final int angleOffset, final int squareOffset) {
    super(context, name, signal, arrayElementBase, angleOffset, squareOffset);
  }

  //============================== BULK CHANGES =============================
  @Override
  public void emit(final HexCodeList cb) {
    // Writes operands, then the target, then the target offset, then the fields. toString lists
    // its parts in the matching order.
    writeOperands(cb);
    writeTarget(cb);
    writeTargetOffset(cb);
    writeFields(cb);
  }

  //========================= OVERRIDDEN METHODS ============================
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    appendHeader(sb).append(",      ");
    appendTargetText(sb).append(",      ");
    appendTargetString(sb).append(",      ");
    appendFields(sb).append("\n");
    return sb.toString();
  }
}
