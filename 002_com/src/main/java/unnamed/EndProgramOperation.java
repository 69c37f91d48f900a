/*
 * ENDPROG statement with no operands. It takes exactly one code unit, the command code looked up
 * from the assembler by display name, and getCodeSize must keep matching what emit writes.
 */
package unnamed;

public class EndProgramOperation extends Statement {
  //============================= CONSTRUCTORS ==============================
  public EndProgramOperation(final ProjectValidator context) {
    super(context, "ENDPROG");
  }

  //============================ CODE GENERATION ===========================
  @Override
  public int getCodeSize() {
    return 1;
  }

  @Override
  public void emit(final HexCodeList cb) {
    cb.addCounted(getAssembler().getCommandCode(getDisplayName()));
  }

  //========================= OVERRIDDEN METHODS ===========================
  @Override
  public String toString() {
    return getName() + "\n";
  }
}
