/*
 * A DUMMY statement that writes only its buffered inputs and no command code or operands of its
 * own, so its size equals the nested size.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class DummyInstruction extends Statement {
  public DummyInstruction(ProjectValidator ctx) {
    super(ctx, "DUMMY");
  }

  /**
   * Resolves an operand that carries a data operand by merging it with its direction-0 binding;
   * any other operand is returned as it is.
   */
  public Operand2 resolveOperand(Operand2 input) {
    AdcDataOperand dataOperand = input.getDataOperand();
    if (dataOperand != null) {
      return mergeSignal(input, bindOperand(dataOperand, 0));
    }
    return input;
  }

  @Override
  protected boolean isBuffered() {
    return true;
  }

  @Override
  public int getCodeSize() {
    return getNestedSize();
  }

  @Override
  public void emit(HexCodeList hCodeList) {
    emitInputs(hCodeList);
  }

  @Override
  public String toString() {
    return getName() + "\n";
  }
}
