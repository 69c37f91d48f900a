/*
 * OR instruction with a dedicated encoding for 5 to 12 operands when every operand is flagged, and
 * the generic variable-operand form otherwise. The same condition appears in the name, size and
 * emit methods. It must stay identical in all three so the computed size matches what is written.
 */
package unnamed;

public class OrInstruction extends VariableInstruction {
  //============================= CONSTRUCTORS ==============================
  public OrInstruction(final ProjectValidator context, final Operand2 signal) {
    super(context, "OR", signal);
  }

  //================================ QUERIES ================================
  @Override
  public String getDisplayName() {
    String name = null;
    final int opCount = getOperandCount();
    if (opCount > 4 && opCount < 13 && getUnflaggedCount() == 0) {
      // For 7 operands the name becomes OR7_D7N0, or OR7_D7N0_BOW with a bit-of-word operand. emit
      // looks up the command code by this name.
      name = getName() + opCount + "_D" + opCount + "N0";
      if (hasBowOperand())
        name += "_BOW";
    }
    else
      name = super.getDisplayName();
    return name;
  }

  @Override
  public int getCodeSize() {
    final int opCount = getOperandCount();
    // Nested statements plus opCount + 2 units: one for the command code, one per operand and one
    // for the destination.
    if (opCount > 4 && opCount < 13 && getUnflaggedCount() == 0)
      return getNestedSize() + opCount + 2;
    return super.getCodeSize();
  }

  //============================== BULK CHANGES =============================
  @Override
  public void emit(final HexCodeList cb) {
    final int opCount = getOperandCount();
    if (opCount > 4 && opCount < 13 && getUnflaggedCount() == 0) {
      emitInputs(cb);
      String name = null;
      cb.addCounted(getAssembler().getCommandCode(getDisplayName()));
      for (int operand = 0; operand < opCount; ++operand)
        getOperandAt(operand).write(cb);
      getDestination().write(cb);
      emitOutputs(cb);
    }
    else
      super.emit(cb);
  }
}
