/*
 * Three-operand COPYFLOAT instruction built from a source, a destination and a length operand.
 */
package unnamed;

public class CopyFloatOperation extends ThreeOperandInstruction {
  public CopyFloatOperation(final ProjectValidator context, final Operand2 source, final Operand2 destination, final Operand2 length) {
    super(context, "COPYFLOAT", source, destination, length);
  }
}
